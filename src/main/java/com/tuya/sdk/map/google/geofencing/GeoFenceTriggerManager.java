/*
 * Singleton that turns one geofence transition into a server-side action. An enter transition
 * becomes "enter" and an exit becomes "exit", while any other type is logged and ignored. With a
 * logged-in user, the fence's request id and the action go to the geofence plugin's report method.
 * Otherwise the fence is removed through the same plugin, and the result is only logged. The
 * manager owns a GeoBusiness, which onDestroy tears down.
 */
package com.tuya.sdk.map.google.geofencing;

import com.google.android.gms.location.Geofence;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.map.google.busniess.GeoBusiness;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;

public class GeoFenceTriggerManager {

    private static final String TAG = GeoFenceTriggerManager.class.getSimpleName();

    private GeoBusiness mGeoBusiness;

    private GeoFenceTriggerManager() {
        AppMethodBeat.i(17237);
        mGeoBusiness = new GeoBusiness();
        AppMethodBeat.o(17237);
    }

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization runs that creation only once, even across threads.
     */
    static class Holder {
        static final GeoFenceTriggerManager INSTANCE = new GeoFenceTriggerManager();
    }

    static GeoFenceTriggerManager getInstance() {
        return Holder.INSTANCE;
    }

    public void trigger(int geofenceTransition, Geofence geofence) {
        AppMethodBeat.i(17238);
        String transitionAction = null;
        switch (geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                transitionAction = "enter";
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                transitionAction = "exit";
                break;
            // For example, a dwell transition code ends up here and nothing is reported or
            // removed.
            default:
                L.d(TAG, String.format("Geofence transition error: invalid transition type %1$d",
                        geofenceTransition));
                AppMethodBeat.o(17238);
                return;
        }
        // The action is copied to a final local so the anonymous listener below can capture it.
        final String action = transitionAction;
        // Both services are looked up on each trigger; if the geofence plugin is absent, neither
        // branch runs and the transition is dropped.
        ITuyaGeoFencePlugin geoFencePlugin = PluginManager.service(ITuyaGeoFencePlugin.class);
        ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
        // getUserInstance is checked for null before isLogin is called, so a missing user instance
        // falls through to the removal branch as if logged out.
        if (geoFencePlugin != null && userPlugin != null && userPlugin.getUserInstance() != null
                && userPlugin.getUserInstance().isLogin()) {
            geoFencePlugin.report(geofence.getRequestId(), action);
        } else if (geoFencePlugin != null) { //用户退出后移除地理围栏
            geoFencePlugin.removeGeoFence(geofence.getRequestId(), new OnTuyaGeoFenceStatusListener() {
                @Override
                public void onSuccess() {
                    AppMethodBeat.i(17276);
                    L.d(TAG,
                            "user is logout,remove " + geofence.getRequestId() + " " + action + " geofence " +
                                    "Success");
                    AppMethodBeat.o(17276);
                }

                @Override
                public void onFail(Exception e) {
                    AppMethodBeat.i(17277);
                    L.d(TAG,
                            "user is logout,remove " + geofence.getRequestId() + " " + action + " geofence Fail");
                    AppMethodBeat.o(17277);
                }
            });
        }
        AppMethodBeat.o(17238);
    }

    public void onDestroy() {
        AppMethodBeat.i(17239);
        if (mGeoBusiness != null) {
            // Teardown is forwarded to the GeoBusiness created in the constructor.
            mGeoBusiness.onDestroy();
        }
        AppMethodBeat.o(17239);
    }

}
