/*
 * Router for this module whose route and event callbacks are both empty, so every route and event
 * sent here is ignored.
 */
package com.tuya.smart.apm.tuya;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseRouter;

public class ApmModuleApp extends BaseRouter {

    @Override
    public void route(Context context, String route, Bundle bundle, int flag) {
    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
    }
}
