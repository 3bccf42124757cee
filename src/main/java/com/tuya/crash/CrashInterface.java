/*
 * Loads the crash native library when the class loads and exposes its init call.
 */
package com.tuya.crash;

public class CrashInterface {

    static {
        System.loadLibrary("tuya_crash-hunter");
    }

    public static native void initNative(String tag);
}
