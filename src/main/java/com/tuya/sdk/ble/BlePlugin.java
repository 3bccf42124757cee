/*
 * Plugin that declares dependencies on the device and MQTT plugins. In configure, it registers one
 * shared static plugin instance as the ITuyaBlePlugin service. initApplication and execute do
 * nothing.
 */
package com.tuya.sdk.ble;

import android.app.Application;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;

public class BlePlugin extends PluginManager.HolderPlugin {
    /**
     * Static, so every BlePlugin registers the same instance.
     */
    private static final TuyaBlePlugin mBlePlugin = new TuyaBlePlugin();

    @Override
    public void dependency() {
        dependsOn(ITuyaDevicePlugin.class);
        dependsOn(ITuyaMqttPlugin.class);
    }

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void execute() {

    }

    @Override
    public void configure() {
        registerService(ITuyaBlePlugin.class, mBlePlugin);
    }

}
