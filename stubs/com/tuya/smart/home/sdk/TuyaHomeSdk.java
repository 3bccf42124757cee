// Stand-in for the vendor SDK's home.sdk.TuyaHomeSdk: the user instance (kept in the app's
// preferences, so the signed-in user survives a restart), the need-login listener, and the SDK's start,
// which configures the SDK's plugins.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.map.GeoFencePlugin;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.sdk.api.ITuyaUser;

public class TuyaHomeSdk {
    private static final ITuyaUser USER = new UserInstance();
    private static INeedLoginWithTypeListener needLoginListener;

    /** The SDK's start: each plugin gets the application and registers its parts. */
    public static void init(Application application) {
        // Unlike the vendor SDK, whose init(Application) also reads the app key and secret from
        // the manifest's meta-data, this stub reads no keys and only sets up the geofence plugin.
        PluginManager.HolderPlugin geoFence = new GeoFencePlugin();
        geoFence.initApplication(application);
        geoFence.configure();
    }

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    public static INeedLoginWithTypeListener getNeedLoginWithTypeListener() {
        return needLoginListener;
    }

    public static void setOnNeedLoginWithTypeListener(INeedLoginWithTypeListener listener) {
        needLoginListener = listener;
    }

    public static void onDestroy() {
        needLoginListener = null;
    }
}
