// Stand-in for the vendor SDK's base.TuyaSmartSdk: the app-wide event bus.
package com.tuya.smart.android.base;

public class TuyaSmartSdk {
    private static final EventBus EVENT_BUS = new EventBus();

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }
}
