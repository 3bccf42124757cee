/*
 * Background worker for geofence intents. enqueueWork queues an intent under one fixed job id.
 * onHandleWork turns the intent into a GeofencingEvent and drops it if it is null, or logs and
 * drops it if it has an error. Otherwise it passes each triggering fence, together with the
 * event's transition type, to GeoFenceTriggerManager. getErrorString maps Play services geofence
 * status codes to readable log text.
 */
package com.tuya.sdk.map.google.geofencing;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeoFenceTransitionsJobIntentService extends JobIntentService {

    private static final String TAG = GeoFenceTransitionsJobIntentService.class.getSimpleName();

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent intent) {
        AppMethodBeat.i(17246);
        // All work uses job id 111, so every enqueued intent goes to this one service's queue;
        // JobIntentService expects the same id for all work sent to a given service class.
        enqueueWork(
                context,
                GeoFenceTransitionsJobIntentService.class, 111,
                intent);
        AppMethodBeat.o(17246);
    }

    @Override
    public void onHandleWork(Intent intent) {

        AppMethodBeat.i(17247);
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // A null event means the intent held no geofencing data; calling o before each early
        // return keeps each i call matched by an o call.
        if (geofencingEvent == null) {
            AppMethodBeat.o(17247);
            return;
        }

        // On error only the message is logged, and no fence is triggered for this event.
        if (geofencingEvent.hasError()) {
            String errorMessage = getErrorString(geofencingEvent.getErrorCode());
            L.e(TAG, errorMessage);
            AppMethodBeat.o(17247);
            return;
        }

        // The transition is a single value for the whole event and is applied to every fence in
        // the list.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        handleGeoFence(triggeringGeofences,geofenceTransition);
        AppMethodBeat.o(17247);
    }

    private void handleGeoFence(List<Geofence> triggeringGeofences,int geofenceTransition) {
        AppMethodBeat.i(17248);
        List<String> triggerName = new ArrayList<>();
        // Each fence is triggered as soon as it is read, and its request id is also collected for
        // the one debug log after the loop; for example, fences a and b log as "1: [a, b]".
        for(Geofence geofence :  triggeringGeofences){
            triggerName.add(geofence.getRequestId());
            GeoFenceTriggerManager.getInstance().trigger(geofenceTransition,geofence);
        }
        L.d(TAG,"1: "+ Arrays.toString(triggerName.toArray()));
        AppMethodBeat.o(17248);
    }

    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences() call";
            // Any code other than the three listed falls back to a generic message.
            default:
                return " Unknown error: the Geofence service is not available now";
        }

    }
}
