// Stand-in for the method tracer com.tencent.matrix.trace.core.AppMethodBeat (not served): takes
// the traced methods' entries and exits and records nothing.
package com.tencent.matrix.trace.core;

import android.app.Activity;

public class AppMethodBeat {
    public static void i(int methodId) {
    }

    public static void o(int methodId) {
    }

    public static void at(Activity activity, boolean hasFocus) {
    }
}
