// Stand-in for the vendor SDK's entry point com.tuya.smart.sdk.TuyaSdk: the running Application.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static String latitude;
    private static String longitude;

    /** The device's last known place, sent along with the SDK's requests. */
    public static void setLatAndLong(String lat, String lon) {
        latitude = lat;
        longitude = lon;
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
