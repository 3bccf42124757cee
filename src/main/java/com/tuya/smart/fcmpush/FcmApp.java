package com.tuya.smart.fcmpush;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseRouter;
import unnamed.PushManager;

public class FcmApp extends BaseRouter {

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        // The bundle must carry a non-null "action", since switching on a null String throws.
        // Other actions do nothing.
        String action = bundle.getString("action");
        switch (action) {
            case "register":
                PushManager.getInstance().register();
                break;
            case "unregister":
                // Unregisters whether or not Play services are on the device, as register does.
                PushManager.getInstance().unregister();
                break;
        }
    }
}
