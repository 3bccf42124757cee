/*
 * Concrete device service holding maps of ClientParseBean and DeviceMonitor objects by string key,
 * plus device and group caches. Both releaseDevices and onDestroy go through clearAll, which
 * destroys every monitor before emptying both maps.
 */
package com.tuya.smart.commonbiz;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceCache;
import unnamed.DeviceMonitor;
import unnamed.GroupCache;

public class DeviceServiceImpl extends AbsDeviceMonitorService {

    /**
     * Result callback that hands its outcome to L.e under the DeviceServiceImpl tag, joining the
     * two error strings into one message.
     */
    private IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String s, String s1) {
            L.e("DeviceServiceImpl", s + s1);
        }

        @Override
        public void onSuccess() {
            L.e("DeviceServiceImpl", "onSuccess");
        }
    };


    private Map<String, ClientParseBean> parseBeans = new HashMap<>();
    private Map<String, DeviceMonitor> deviceMonitors = new HashMap<>();
    private DeviceCache deviceCache = new DeviceCache();
    private GroupCache groupCache = new GroupCache();

    public void clearAll() {
        // Each monitor gets destroy called before the map drops its reference; deviceCache and
        // groupCache are left untouched.
        for (DeviceMonitor monitor : deviceMonitors.values()) {
            monitor.destroy();
        }
        deviceMonitors.clear();
        parseBeans.clear();
    }

    @Override
    public void releaseDevices() {
        clearAll();
    }

    @Override
    public void onDestroy() {
        clearAll();
    }
}
