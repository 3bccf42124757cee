/*
 * Abstract AbsDeviceService subclass that keeps a private, initially empty ArrayList of
 * OnDeviceServiceListener instances.
 */
package com.tuya.smart.commonbiz;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsDeviceMonitorService extends AbsDeviceService {
    private List<OnDeviceServiceListener> listeners = new ArrayList<>();
}
