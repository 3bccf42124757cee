/*
 * Abstract service that is also an OnDeviceServiceListener; subclasses must supply releaseDevices.
 */
package com.tuya.smart.commonbiz.api;

import unnamed.BaseService;

public abstract class AbsDeviceService extends BaseService implements OnDeviceServiceListener {

    public abstract void releaseDevices();
}
