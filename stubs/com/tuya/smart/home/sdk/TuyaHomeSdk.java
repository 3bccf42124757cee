// Stand-in for the vendor SDK's home.sdk.TuyaHomeSdk: the user instance (kept in the app's
// preferences, so the signed-in user survives a restart) and the need-login listener.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.sdk.api.ITuyaUser;

public class TuyaHomeSdk {
    private static final ITuyaUser USER = new UserInstance();
    private static INeedLoginWithTypeListener needLoginListener;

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
