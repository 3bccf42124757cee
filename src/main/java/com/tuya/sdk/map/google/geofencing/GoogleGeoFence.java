/*
 * report hands the fence event to GeoBusiness and only logs the outcome. removeGeoFence calls
 * GeofencingClient directly and passes its result to the caller's listener.
 */
package com.tuya.sdk.map.google.geofencing;

import android.content.Context;

import com.google.android.gms.location.LocationServices;
import com.tuya.sdk.map.google.busniess.GeoBusiness;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;

import java.util.Collections;

/**
 * The geofence plugin on Google's location service: reports a fence's enter or exit to the cloud,
 * and removes a fence from the device's GeofencingClient.
 */
public class GoogleGeoFence implements ITuyaGeoFencePlugin {

    private static final String TAG = GoogleGeoFence.class.getSimpleName();

    /**
     * Used only to obtain the GeofencingClient.
     */
    private final Context context;
    private final GeoBusiness geoBusiness = new GeoBusiness();

    public GoogleGeoFence(Context context) {
        this.context = context;
    }

    @Override
    public void report(String fenceId, String action) {
        // One request per call; nothing retries a failed report.
        geoBusiness.reportGeoFence(fenceId, action, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // A failure is only logged: the caller of report gets no result either way.
                L.d(TAG, "report " + fenceId + " " + action + " fail: " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.d(TAG, "report " + fenceId + " " + action + " success");
            }
        });
    }

    @Override
    public void removeGeoFence(String fenceId, OnTuyaGeoFenceStatusListener listener) {
        // Task listeners added without an executor run on the main thread. A null listener throws
        // when listener::onFail is evaluated, after the removal has already been requested.
        LocationServices.getGeofencingClient(context).removeGeofences(Collections.singletonList(fenceId))
                .addOnSuccessListener(result -> listener.onSuccess())
                .addOnFailureListener(listener::onFail);
    }
}
