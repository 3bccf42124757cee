// Stand-in for the vendor SDK's crash catcher (com.tuya.smart.crashcaught.TuyaCrash): tells the
// registered callbacks of an uncaught exception, then hands it on to the previous handler.
package com.tuya.smart.crashcaught;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaCrash {

    public interface JavaCrashCallback {
        void onCrash(Thread thread, Throwable throwable);
    }

    private static final List<JavaCrashCallback> callbacks = new CopyOnWriteArrayList<>();

    public static synchronized void registerJavaCrashCallback(JavaCrashCallback callback) {
        if (callbacks.isEmpty()) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                for (JavaCrashCallback c : callbacks) {
                    c.onCrash(thread, throwable);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
        callbacks.add(callback);
    }
}
