/*
 * Broadcast receiver that passes every intent it gets to GeoFenceTransitionsJobIntentService,
 * which does the work in the background instead of in onReceive.
 */
package com.tuya.sdk.map.google.geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class GeoFenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(17244);
        GeoFenceTransitionsJobIntentService.enqueueWork(context, intent);
        AppMethodBeat.o(17244);
    }
}
