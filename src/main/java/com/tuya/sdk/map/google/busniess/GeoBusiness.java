/*
 * Network calls for geofences. One posts an enter or exit action for a fence id to the server, and
 * the other fetches the user's fence list as TuyaGeoFence objects. Both calls mark the request as
 * needing a session and return their result asynchronously through the given listener.
 */
package com.tuya.sdk.map.google.busniess;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tuya.sdk.map.bean.TuyaGeoFence;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class GeoBusiness extends Business {


    private static final String GEO_FENCE_REPORT = "tuya.m.linkage.pass.fence.report";


    /**
     * 上报
     * @param action
     * @param listener
     */
    public void reportGeoFence(String fenceId,String action, ResultListener<Boolean> listener){
        AppMethodBeat.i(17235);
        ApiParams params = new ApiParams(GEO_FENCE_REPORT, "1.0");
        params.setSessionRequire(true);
        params.putPostData("fenceId",fenceId);
        params.putPostData("action", action);
        // The server's reply is parsed as a Boolean and passed to listener.
        asyncRequest(params, Boolean.class, listener);
        AppMethodBeat.o(17235);
    }


    private static final String GEO_FENCE_LIST = "tuya.m.linkage.fence.query";

    /**
     * 用户的围栏列表
     * @param listener
     */
    public void geoFenceList(ResultListener<ArrayList<TuyaGeoFence>> listener){
        AppMethodBeat.i(17236);
        ApiParams params = new ApiParams(GEO_FENCE_LIST, "1.0");
        params.setSessionRequire(true);

        // The reply is parsed as an array of TuyaGeoFence and handed to listener as an ArrayList.
        asyncArrayList(params, TuyaGeoFence.class, listener);
        AppMethodBeat.o(17236);
    }


}
