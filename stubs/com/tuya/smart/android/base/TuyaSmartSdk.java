// Stand-in for the vendor SDK's base.TuyaSmartSdk: the Application and the app-wide event bus.
package com.tuya.smart.android.base;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;

public class TuyaSmartSdk {
    private static final EventBus EVENT_BUS = new EventBus();

    public static Application getApplication() {
        return TuyaSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }
}
