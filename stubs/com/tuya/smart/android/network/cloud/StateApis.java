// Part of the in-process stand-in of the vendor's hotel cloud: the room-state calendar (each room of
// a store with the orders in a date window), cleaning a room after a stay, the store's statistics,
// its room licences and the brand's contact.
// Orders are kept in db().orders as { checkinId, projectId, roomId, source, checkinTime, checkoutTime,
// checkinOrders: [{ checkinOrderId, customerName, phoneNo, countryCode, ... }], cleaned }; their
// state follows the clock (see checkinStatus).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StateApis {

    /** Not arrived yet (0), staying (1), stay over and the room not cleaned yet (2). */
    static int checkinStatus(JSONObject order, long now) {
        if (now < order.getLongValue("checkinTime")) {
            return 0;
        }
        return now < order.getLongValue("checkoutTime") ? 1 : 2;
    }

    static void register(HotelCloud cloud) {
        cloud.register("tuya.industry.hotel.app.room-states", r -> roomStates(cloud, r));
        cloud.register("tuya.industry.hotel.app.room.clean", r -> {
            LoginApis.sessionAccount(cloud, r);
            JSONObject order = order(cloud, r.params.getLongValue("checkinId"));
            if (order == null || order.getLongValue("roomId") != r.params.getLongValue("roomId")) {
                throw new CloudException("CHECKIN_NOT_EXIST", "The check-in record does not exist");
            }
            order.put("cleaned", true);
            return "";
        });
        cloud.register("tuya.industry.hotel.app.statistics", r -> {
            JSONObject account = LoginApis.sessionAccount(cloud, r);
            String projectId = HomeApis.requireStore(cloud, account, r.params.getString("projectId")).getString("projectId");
            JSONObject bean = new JSONObject();
            bean.put("room_total", rooms(cloud, projectId).size());
            bean.put("device_total", inStore(cloud.db().getJSONArray("devices"), projectId).size());
            return bean;
        });
        cloud.register("tuya.industry.hotel.app.assets.quantity", r -> {
            JSONObject account = LoginApis.sessionAccount(cloud, r);
            String projectId = HomeApis.requireStore(cloud, account, r.params.getString("projectId")).getString("projectId");
            int total = 0;
            for (JSONObject asset : inStore(cloud.db().getJSONArray("assets"), projectId)) {
                if (asset.getString("assetsType").equals(r.params.getString("assetsType"))) {
                    total += asset.getIntValue("totalQuantity");
                }
            }
            int used = rooms(cloud, projectId).size();
            JSONObject bean = new JSONObject();
            bean.put("totalQuantity", total);
            bean.put("usedQuantity", used);
            bean.put("remainingQuantity", Math.max(0, total - used));
            return bean;
        });
        cloud.register("tuya.industry.hotel.app.user.brand.contact.get", r -> {
            LoginApis.sessionAccount(cloud, r);
            return cloud.db().getJSONObject("brandContact");
        });
    }

    /** The store's rooms by floor and number, each with its orders that touch [beginDate, endDate]. */
    private static JSONArray roomStates(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        JSONObject account = LoginApis.sessionAccount(cloud, r);
        String projectId = HomeApis.requireStore(cloud, account, r.params.getString("projectId")).getString("projectId");
        String roomNo = r.params.getString("roomNo") == null ? "" : r.params.getString("roomNo").toLowerCase();
        long begin = r.params.getLongValue("beginDate");
        long end = r.params.getLongValue("endDate");
        long now = System.currentTimeMillis();
        List<JSONObject> rooms = rooms(cloud, projectId);
        rooms.sort((a, b) -> a.getString("floor").equals(b.getString("floor"))
                ? a.getString("roomNo").compareTo(b.getString("roomNo"))
                : a.getString("floor").compareTo(b.getString("floor")));
        JSONArray list = new JSONArray();
        for (JSONObject room : rooms) {
            if (!room.getString("roomNo").toLowerCase().contains(roomNo)) {
                continue;
            }
            JSONObject bean = new JSONObject();
            for (String key : new String[]{"roomId", "roomNo", "name", "floor", "building", "category", "roomTypeName"}) {
                bean.put(key, room.get(key));
            }
            bean.put("roomType", room.getString("roomTypeName"));
            JSONArray orders = new JSONArray();
            for (Object o : cloud.db().getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                if (order.getLongValue("roomId") != room.getLongValue("roomId") || order.getBooleanValue("cleaned")
                        || order.getLongValue("checkoutTime") < begin || order.getLongValue("checkinTime") > end) {
                    continue;
                }
                List<String> names = new ArrayList<>();
                JSONArray guests = order.getJSONArray("checkinOrders");
                for (int i = 0; guests != null && i < guests.size(); i++) {
                    names.add(guests.getJSONObject(i).getString("customerName"));
                }
                JSONObject item = new JSONObject();
                item.put("checkinId", order.getLongValue("checkinId"));
                item.put("checkinTime", order.getLongValue("checkinTime"));
                item.put("checkoutTime", order.getLongValue("checkoutTime"));
                item.put("customerName", String.join(",", names));
                item.put("checkinQuantity", names.size());
                item.put("source", order.getString("source"));
                item.put("checkinStatus", checkinStatus(order, now));
                orders.add(item);
            }
            bean.put("orders", orders);
            list.add(bean);
        }
        return list;
    }

    static List<JSONObject> rooms(HotelCloud cloud, String projectId) {
        return inStore(cloud.db().getJSONArray("rooms"), projectId);
    }

    private static List<JSONObject> inStore(JSONArray all, String projectId) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; all != null && i < all.size(); i++) {
            if (projectId.equals(all.getJSONObject(i).getString("projectId"))) {
                list.add(all.getJSONObject(i));
            }
        }
        return list;
    }

    static JSONObject order(HotelCloud cloud, long checkinId) {
        for (Object o : cloud.db().getJSONArray("orders")) {
            if (((JSONObject) o).getLongValue("checkinId") == checkinId) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
