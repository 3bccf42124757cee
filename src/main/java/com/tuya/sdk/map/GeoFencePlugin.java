/*
 * Plugin whose configure step registers a GoogleGeoFence as the ITuyaGeoFencePlugin service; its
 * other lifecycle hooks are empty.
 */
package com.tuya.sdk.map;

import android.app.Application;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.map.google.geofencing.GoogleGeoFence;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;
import com.tuya.smart.sdk.TuyaSdk;

public class GeoFencePlugin extends PluginManager.HolderPlugin {

    @Override
    public void initApplication(Application application) {
        
    }

    @Override
    public void configure() {
        AppMethodBeat.i(17295);
        // The context comes from TuyaSdk.getApplication rather than from the argument of
        // initApplication, and a new GoogleGeoFence is built on each configure call.
        registerService(ITuyaGeoFencePlugin.class, new GoogleGeoFence(TuyaSdk.getApplication()));
        AppMethodBeat.o(17295);
    }

    @Override
    public void execute() {

    }

    @Override
    public void dependency() {
        
    }
}
