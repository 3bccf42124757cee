// Stand-in for the vendor SDK's entry point com.tuya.smart.sdk.TuyaSdk: the running Application.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    /** The device's last known place: the cloud stand-in takes no place, so it is not kept. */
    public static void setLatAndLong(String lat, String lon) {
    }

    /** The process's Application, as the framework knows it (no init call needed). */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
