// Stand-in for the vendor SDK's sdk.api.OnTuyaGeoFenceStatusListener: result of a geofence change.
package com.tuya.smart.sdk.api;

public interface OnTuyaGeoFenceStatusListener {
    void onSuccess();

    void onFail(Exception e);
}
