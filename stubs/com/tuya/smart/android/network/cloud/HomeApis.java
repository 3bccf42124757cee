// Part of the in-process stand-in of the vendor's hotel cloud: the enterprise's stores, the store
// the user works in, the user's role (resource codes) in a store, and the last event that the user's
// phone reported for each geofence.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HomeApis {

    static void register(HotelCloud cloud) {
        cloud.register("tuya.industry.hotel.app.hotels", r -> hotels(cloud, r));
        cloud.register("tuya.industry.hotel.app.hotel.chosen", r -> {
            JSONObject account = LoginApis.sessionAccount(cloud, r);
            String projectId = requireStore(cloud, account, r.params.getString("projectId")).getString("projectId");
            account.put("chosenProjectId", projectId);
            return true;
        });
        cloud.register("tuya.industry.hotel.app.user.role", r -> {
            JSONObject account = LoginApis.sessionAccount(cloud, r);
            String projectId = requireStore(cloud, account, r.params.getString("projectId")).getString("projectId");
            String role = account.getJSONObject("storeRoles").getString(projectId);
            JSONArray roles = new JSONArray();
            for (Object code : cloud.db().getJSONObject("roles").getJSONArray(role)) {
                JSONObject bean = new JSONObject();
                bean.put("resourceCode", code);
                roles.add(bean);
            }
            return roles;
        });
        cloud.register("tuya.m.linkage.pass.fence.report", r -> {
            JSONObject account = LoginApis.sessionAccount(cloud, r);
            if (!account.containsKey("fences")) {
                account.put("fences", new JSONObject());
            }
            account.getJSONObject("fences").put(r.params.getString("fenceId"), r.params.getString("action"));
            return true;
        });
    }

    /** A store of the enterprise in which the account holds a role. */
    static JSONObject requireStore(HotelCloud cloud, JSONObject account, String projectId) throws CloudException {
        JSONObject store = store(cloud, projectId);
        if (store == null || !account.getJSONObject("storeRoles").containsKey(projectId)) {
            throw new CloudException("PROJECT_NOT_EXIST", "The store does not exist");
        }
        return store;
    }

    static JSONObject store(HotelCloud cloud, String projectId) {
        for (Object o : cloud.db().getJSONArray("stores")) {
            JSONObject store = (JSONObject) o;
            if (store.getString("projectId").equals(projectId)) {
                return store;
            }
        }
        return null;
    }

    private static JSONArray hotels(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        JSONObject account = LoginApis.sessionAccount(cloud, r);
        JSONObject storeRoles = account.getJSONObject("storeRoles");
        JSONArray list = new JSONArray();
        for (Object o : cloud.db().getJSONArray("stores")) {
            JSONObject store = (JSONObject) o;
            String projectId = store.getString("projectId");
            if (storeRoles.containsKey(projectId)) {
                JSONObject bean = new JSONObject();
                bean.put("projectId", projectId);
                bean.put("hotelName", store.getString("hotelName"));
                bean.put("lastChosen", projectId.equals(account.getString("chosenProjectId")));
                list.add(bean);
            }
        }
        return list;
    }
}
