/*
 * init must run before getCacheDir, which returns null until then; init points cacheDir at a
 * dynamic_resource folder inside the app's cache directory and creates it if missing.
 */
package unnamed;

import android.app.Application;

import java.io.File;

/**
 * The folder that holds downloaded resource files.
 */
public class ResourceCacheInitializer {

    private static File cacheDir;

    public static void init(Application application) {
        cacheDir = new File(application.getCacheDir(), "dynamic_resource");
        cacheDir.mkdirs();
    }

    static File getCacheDir() {
        return cacheDir;
    }
}
