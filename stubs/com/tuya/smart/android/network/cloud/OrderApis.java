// Part of the in-process stand-in of the vendor's hotel cloud: check-in orders, listed and searched
// page by page, shown with their guests, created, changed and removed (checked out), and the room
// password sent to a guest by SMS (kept in db().sms). Orders have the shape StateApis describes;
// each also keeps its modifyTime, which a change must quote back.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderApis {

    /** The app closes the edit page and reloads on this code: the order is gone or was changed. */
    static final String ORDER_CHANGED = "10103605";

    static void register(HotelCloud cloud) {
        cloud.register("tuya.industry.hotel.app.checkin-order.list", r -> list(cloud, r));
        cloud.register("tuya.industry.hotel.app.checkin.detail", r -> {
            String projectId = storeId(cloud, r);
            JSONObject order = orderIn(cloud, projectId, r.params.getLongValue("checkinId"));
            if (order == null) {
                throw new CloudException("CHECKIN_NOT_EXIST", "The check-in record does not exist");
            }
            JSONObject room = room(cloud, projectId, order.getLongValue("roomId"));
            JSONObject bean = new JSONObject();
            bean.put("hotelName", HomeApis.store(cloud, projectId).getString("hotelName"));
            bean.put("roomType", room == null ? "" : room.getString("roomTypeName"));
            bean.put("roomNo", room == null ? "" : room.getString("roomNo"));
            for (String key : new String[]{"source", "checkinTime", "checkoutTime", "modifyTime", "checkinOrders"}) {
                bean.put(key, order.get(key));
            }
            bean.put("checkinStatus", StateApis.checkinStatus(order, System.currentTimeMillis()));
            return bean;
        });
        cloud.register("tuya.industry.hotel.app.checkin-order.create", r -> {
            String projectId = storeId(cloud, r);
            long roomId = r.params.getLongValue("roomId");
            if (room(cloud, projectId, roomId) == null) {
                throw new CloudException("ROOM_NOT_EXIST", "The room does not exist");
            }
            JSONObject order = new JSONObject();
            order.put("checkinId", nextId(cloud.db().getJSONArray("orders"), "checkinId", 7001));
            order.put("projectId", projectId);
            order.put("roomId", roomId);
            order.put("source", r.params.getString("source"));
            fill(cloud, order, r);
            cloud.db().getJSONArray("orders").add(order);
            return "";
        });
        cloud.register("tuya.industry.hotel.app.checkin-order.modify", r -> {
            String projectId = storeId(cloud, r);
            JSONObject order = orderIn(cloud, projectId, r.params.getLongValue("checkinId"));
            if (order == null || order.getLongValue("modifyTime") != r.params.getLongValue("modifyTime")) {
                throw new CloudException(ORDER_CHANGED, "The order has changed, please look again");
            }
            fill(cloud, order, r);
            return "";
        });
        cloud.register("tuya.industry.hotel.app.checkin-order.remove", r -> {
            String projectId = storeId(cloud, r);
            JSONObject order = orderIn(cloud, projectId, r.params.getLongValue("checkinId"));
            if (order == null) {
                throw new CloudException("CHECKIN_NOT_EXIST", "The check-in record does not exist");
            }
            cloud.db().getJSONArray("orders").remove(order);
            return "";
        });
        cloud.register("tuya.industry.hotel.app.checkin-order.sms.send", r -> {
            String projectId = storeId(cloud, r);
            long guestId = r.params.getLongValue("checkinOrderId");
            for (Object o : cloud.db().getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                for (Object g : guests(order)) {
                    JSONObject guest = (JSONObject) g;
                    if (!projectId.equals(order.getString("projectId")) || guest.getLongValue("checkinOrderId") != guestId) {
                        continue;
                    }
                    if (StateApis.checkinStatus(order, System.currentTimeMillis()) != 1) {
                        throw new CloudException("CHECKIN_NOT_STAYING", "The password is sent only during the stay");
                    }
                    JSONObject sms = new JSONObject();
                    sms.put("countryCode", guest.getString("countryCode"));
                    sms.put("phoneNo", guest.getString("phoneNo"));
                    sms.put("roomId", order.getLongValue("roomId"));
                    sms.put("checkinOrderId", guestId);
                    if (cloud.db().getJSONArray("sms") == null) {
                        cloud.db().put("sms", new JSONArray());
                    }
                    cloud.db().getJSONArray("sms").add(sms);
                    return "";
                }
            }
            throw new CloudException("CHECKIN_NOT_EXIST", "The guest does not exist");
        });
    }

    /**
     * The store's orders not yet cleaned, latest check-in first, narrowed by the filters that are
     * present: searchName (room number or guest name), the day of check-in and of check-out, source
     * and status; then the page pageNo (from 1) of pageSize.
     */
    private static JSONObject list(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        String projectId = storeId(cloud, r);
        String search = r.params.getString("searchName") == null ? "" : r.params.getString("searchName").toLowerCase();
        long now = System.currentTimeMillis();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : cloud.db().getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (!projectId.equals(order.getString("projectId")) || order.getBooleanValue("cleaned")) {
                continue;
            }
            JSONObject room = room(cloud, projectId, order.getLongValue("roomId"));
            JSONObject bean = new JSONObject();
            List<String> names = new ArrayList<>();
            for (Object g : guests(order)) {
                names.add(((JSONObject) g).getString("customerName"));
            }
            bean.put("checkinId", order.getLongValue("checkinId"));
            bean.put("checkinTime", order.getLongValue("checkinTime"));
            bean.put("checkoutTime", order.getLongValue("checkoutTime"));
            bean.put("roomType", room == null ? "" : room.getString("roomTypeName"));
            bean.put("roomNo", room == null ? "" : room.getString("roomNo"));
            bean.put("customerName", String.join(",", names));
            bean.put("checkinQuantity", names.size());
            bean.put("checkinStatus", StateApis.checkinStatus(order, now));
            bean.put("source", order.getString("source"));
            if (!search.isEmpty() && !bean.getString("roomNo").toLowerCase().contains(search)
                    && !bean.getString("customerName").toLowerCase().contains(search)) {
                continue;
            }
            if (r.params.containsKey("checkinTime") && !sameDay(r.params.getLongValue("checkinTime"), bean.getLongValue("checkinTime"))
                    || r.params.containsKey("checkoutTime") && !sameDay(r.params.getLongValue("checkoutTime"), bean.getLongValue("checkoutTime"))
                    || r.params.containsKey("source") && !r.params.getString("source").equalsIgnoreCase(bean.getString("source"))
                    || r.params.containsKey("checkinStatus") && r.params.getIntValue("checkinStatus") != bean.getIntValue("checkinStatus")) {
                continue;
            }
            found.add(bean);
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("checkinTime"), a.getLongValue("checkinTime")));
        int pageNo = Math.max(1, r.params.getIntValue("pageNo"));
        int pageSize = Math.max(1, r.params.getIntValue("pageSize"));
        int from = Math.min(found.size(), (pageNo - 1) * pageSize);
        JSONObject result = new JSONObject();
        result.put("pageNo", pageNo);
        result.put("checkinOrders", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + pageSize)))));
        return result;
    }

    /** Sets the stay and the guests from the request, after checking them. */
    private static void fill(HotelCloud cloud, JSONObject order, HotelCloud.Request r) throws CloudException {
        long checkinTime = r.params.getLongValue("checkinTime");
        long checkoutTime = r.params.getLongValue("checkoutTime");
        JSONArray guests = JSON.parseArray(JSON.toJSONString(r.params.get("checkinOrders")));
        if (checkinTime >= checkoutTime) {
            throw new CloudException("CHECKIN_TIME_INVALID", "Check-out must be after check-in");
        }
        if (guests == null || guests.isEmpty()) {
            throw new CloudException("CUSTOMER_EMPTY", "An order needs at least one guest");
        }
        for (Object o : cloud.db().getJSONArray("orders")) {
            JSONObject other = (JSONObject) o;
            if (other != order && !other.getBooleanValue("cleaned") && other.getLongValue("roomId") == order.getLongValue("roomId")
                    && other.getLongValue("checkinTime") < checkoutTime && checkinTime < other.getLongValue("checkoutTime")) {
                throw new CloudException("CHECKIN_TIME_CONFLICT", "The room is already booked for part of this stay");
            }
        }
        long nextGuest = 8001;
        for (Object o : cloud.db().getJSONArray("orders")) {
            nextGuest = Math.max(nextGuest, nextId(guests((JSONObject) o), "checkinOrderId", 8001));
        }
        for (Object g : guests) {
            JSONObject guest = (JSONObject) g;
            if (guest.getLongValue("checkinOrderId") <= 0) {
                guest.put("checkinOrderId", nextGuest++);
            }
        }
        order.put("checkinTime", checkinTime);
        order.put("checkoutTime", checkoutTime);
        order.put("checkinOrders", guests);
        order.put("modifyTime", System.currentTimeMillis());
    }

    private static String storeId(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        JSONObject account = LoginApis.sessionAccount(cloud, r);
        return HomeApis.requireStore(cloud, account, r.params.getString("projectId")).getString("projectId");
    }

    private static JSONObject orderIn(HotelCloud cloud, String projectId, long checkinId) {
        JSONObject order = StateApis.order(cloud, checkinId);
        return order != null && projectId.equals(order.getString("projectId")) ? order : null;
    }

    private static JSONObject room(HotelCloud cloud, String projectId, long roomId) {
        for (JSONObject room : StateApis.rooms(cloud, projectId)) {
            if (room.getLongValue("roomId") == roomId) {
                return room;
            }
        }
        return null;
    }

    private static JSONArray guests(JSONObject order) {
        JSONArray guests = order.getJSONArray("checkinOrders");
        return guests == null ? new JSONArray() : guests;
    }

    private static long nextId(JSONArray items, String key, long first) {
        long next = first;
        for (int i = 0; items != null && i < items.size(); i++) {
            next = Math.max(next, items.getJSONObject(i).getLongValue(key) + 1);
        }
        return next;
    }

    private static boolean sameDay(long a, long b) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(a);
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(b);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR) && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }
}
