// Stand-in for the vendor SDK's common.utils.L: logging, written to android.util.Log.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Notes a line in the local log. */
    public static void logInLocal(String msg) {
        Log.i("Local", String.valueOf(msg));
    }

    public static void logInLocal(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
