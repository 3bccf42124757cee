/*
 * Supplies the crash callback that empties the resource cache folder.
 */
package unnamed;

import com.tuya.smart.crashcaught.TuyaCrash;

import java.io.File;

/**
 * After a crash the downloaded resource files are dropped, so the next start uses the app's own.
 */
public class CrashCallbackRegistrar {

    public static TuyaCrash.JavaCrashCallback getCallback() {
        return (thread, throwable) -> {
            File dir = ResourceCacheInitializer.getCacheDir();
            // A missing folder or failed listing yields null, and then nothing is deleted, while
            // otherwise only direct entries are removed.
            File[] files = dir != null ? dir.listFiles() : null;
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        };
    }
}
