/*
 * Startup task that fills the PCenterRegister singleton with push specs, but only in the process
 * whose name equals the package name, so other processes of the app skip registration.
 */
package com.tuya.smart.pushcenter;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.register.PCenterRegister;

import unnamed.BaseStartTask;
import unnamed.MicroContext;

public class PushCenterPipeLine extends BaseStartTask {
    @Override
    public void run() {
        L.i("PushCenterPipeLine", "run");
        if (MicroContext.getConfig().getProcessName().equals(MicroContext.getContext().getPackageName())) {
            RegisterLoader.registerPCenter(PCenterRegister.getInstance());
            L.i("PushCenterPipeLine", "registerPCenter");
        }
    }
}
