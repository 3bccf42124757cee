// Stand-in for the vendor SDK's interior.api.ITuyaGeoFencePlugin: the SDK's geofence part, which
// reports a fence's enter/exit and removes a fence.
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;

public interface ITuyaGeoFencePlugin {
    void report(String fenceId, String action);

    void removeGeoFence(String fenceId, OnTuyaGeoFenceStatusListener listener);
}
