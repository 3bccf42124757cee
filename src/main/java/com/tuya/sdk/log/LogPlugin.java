/*
 * Plugin that builds a TuyaLogSdk, wraps it in a TuyaLogPlugin and, at the configure step,
 * registers that wrapper as the ITuyaLogPlugin service; its other lifecycle hooks do nothing.
 */
package com.tuya.sdk.log;

import android.app.Application;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.log.ITuyaLogPlugin;

public class LogPlugin  extends PluginManager.HolderPlugin {

    private ITuyaLogPlugin mPlugin;
    private TuyaLogSdk mSdk;

    public LogPlugin() {
        AppMethodBeat.i(19541);
        // The SDK is built first because the plugin wrapper takes it in its constructor.
        mSdk = new TuyaLogSdk();
        mPlugin = new TuyaLogPlugin(mSdk);
        AppMethodBeat.o(19541);
    }

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void configure() {
        AppMethodBeat.i(19542);
        registerService(ITuyaLogPlugin.class, mPlugin);
        AppMethodBeat.o(19542);
    }

    @Override
    public void execute() {

    }

    @Override
    public void dependency() {

    }
}
