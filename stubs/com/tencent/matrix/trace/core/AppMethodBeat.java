// Stand-in for the method tracer com.tencent.matrix.trace.core.AppMethodBeat (not served): keeps
// the depth of the traced methods that are running; records nothing else.
package com.tencent.matrix.trace.core;

import android.app.Activity;

public class AppMethodBeat {
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    public static void i(int methodId) {
        DEPTH.get()[0]++;
    }

    public static void o(int methodId) {
        DEPTH.get()[0]--;
    }

    public static void at(Activity activity, boolean hasFocus) {
    }
}
