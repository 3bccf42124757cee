// Part of the in-process stand-in of the vendor's hotel cloud: a store's floors and its rooms by
// floor (paged), the room types, adding a room (it takes one room licence, see StateApis'
// assets.quantity), a room's detail and edit, and a room's devices.
// Devices are kept in db().devices as { deviceId, projectId, roomId, categoryCode, categoryName,
// deviceName, iconUrl, powerQuantity, moduleSwList, online }.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class HousingApis {

    private static final String[] ROOM_FIELDS = {"category", "name", "roomNo", "roomType", "floor", "park", "building", "unit"};

    static void register(HotelCloud cloud) {
        cloud.register("tuya.industry.hotel.app.room.floor.list", r -> {
            String projectId = store(cloud, r, r.params.getString("projectId"));
            // Numbered floors in number order, then named ones; an empty floor stays as it is.
            TreeSet<String> floors = new TreeSet<>((a, b) -> isNumber(a) && isNumber(b)
                    ? Long.compare(Long.parseLong(a), Long.parseLong(b))
                    : isNumber(a) != isNumber(b) ? (isNumber(a) ? -1 : 1) : a.compareTo(b));
            for (JSONObject floor : inStore(cloud.db().getJSONArray("floors"), projectId)) {
                floors.add(floor.getString("floor"));
            }
            for (JSONObject room : StateApis.rooms(cloud, projectId)) {
                floors.add(room.getString("floor"));
            }
            JSONArray list = new JSONArray();
            for (String floor : floors) {
                JSONObject bean = new JSONObject();
                bean.put("floor", floor);
                list.add(bean);
            }
            return list;
        });
        cloud.register("tuya.industry.hotel.app.room.floor.room.list", r -> {
            String projectId = store(cloud, r, r.params.getString("projectId"));
            String floor = r.params.getString("floor") == null ? "" : r.params.getString("floor");
            int pageSize = r.params.getIntValue("pageSize");
            int pageNo = r.params.getIntValue("pageNo");
            if (pageSize < 1 || pageNo < 1) {
                throw new CloudException("PARAM_ILLEGAL", "Illegal paging parameters");
            }
            List<JSONObject> rooms = new ArrayList<>();
            int devices = 0;
            for (JSONObject room : StateApis.rooms(cloud, projectId)) {
                if (floor.equals(room.getString("floor") == null ? "" : room.getString("floor"))) {
                    rooms.add(room);
                    devices += devices(cloud, room.getLongValue("roomId")).size();
                }
            }
            rooms.sort((a, b) -> a.getString("roomNo").compareTo(b.getString("roomNo")));
            JSONArray page = new JSONArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(rooms.size(), pageNo * pageSize); i++) {
                JSONObject room = rooms.get(i);
                JSONObject bean = new JSONObject();
                for (String key : new String[]{"roomId", "roomNo", "roomType", "roomTypeName", "constructionStatus"}) {
                    bean.put(key, room.get(key));
                }
                bean.put("roomName", room.getString("name"));
                int offline = 0;
                List<JSONObject> roomDevices = devices(cloud, room.getLongValue("roomId"));
                for (JSONObject device : roomDevices) {
                    offline += device.getBooleanValue("online") ? 0 : 1;
                }
                bean.put("deviceQuantity", roomDevices.size());
                bean.put("offlineDeviceQuantity", offline);
                page.add(bean);
            }
            JSONObject result = new JSONObject();
            result.put("pageSize", pageSize);
            result.put("pageNo", pageNo);
            result.put("roomQuantity", rooms.size());
            result.put("deviceQuantity", devices);
            result.put("total", rooms.size());
            result.put("hasMore", pageNo * pageSize < rooms.size());
            result.put("roomRes", page);
            return result;
        });
        cloud.register("tuya.industry.hotel.app.room.type.list", r -> {
            LoginApis.sessionAccount(cloud, r);
            return cloud.db().getJSONArray("roomTypes");
        });
        cloud.register("tuya.industry.hotel.app.room.add.room", r -> {
            String projectId = store(cloud, r, r.params.getString("projectId"));
            JSONObject quantity = (JSONObject) cloud.call("tuya.industry.hotel.app.assets.quantity", "1.0",
                    new JSONObject().fluentPut("projectId", projectId).fluentPut("assetsType", "ROOM_CREATE_PERMIT"), r.uid);
            if (quantity.getIntValue("remainingQuantity") <= 0) {
                throw new CloudException("ROOM_CREATE_PERMIT_NOT_ENOUGH", "No room licence is left");
            }
            long roomId = 0;
            for (Object o : cloud.db().getJSONArray("rooms")) {
                roomId = Math.max(roomId, ((JSONObject) o).getLongValue("roomId"));
            }
            JSONObject room = new JSONObject();
            room.put("roomId", roomId + 1);
            room.put("projectId", projectId);
            cloud.db().getJSONArray("rooms").add(fill(cloud, room, r.params));
            return true;
        });
        cloud.register("tuya.industry.hotel.app.room.detail", r -> {
            JSONObject room = requireRoom(cloud, r);
            JSONObject bean = new JSONObject();
            for (String key : ROOM_FIELDS) {
                bean.put(key, room.get(key));
            }
            bean.put("roomId", room.getLongValue("roomId"));
            bean.put("roomTypeName", room.getString("roomTypeName"));
            return bean;
        });
        cloud.register("tuya.industry.hotel.app.room.edit", r -> {
            fill(cloud, requireRoom(cloud, r), r.params);
            return true;
        });
        cloud.register("tuya.industry.hotel.app.device.list", r -> {
            requireRoom(cloud, r);
            JSONArray list = new JSONArray();
            for (JSONObject device : devices(cloud, r.params.getLongValue("roomId"))) {
                JSONObject bean = (JSONObject) device.clone();
                bean.remove("projectId");
                bean.remove("roomId");
                list.add(bean);
            }
            return list;
        });
    }

    /** Checks the session and the store; the store's projectId. */
    private static String store(HotelCloud cloud, HotelCloud.Request r, String projectId) throws CloudException {
        JSONObject account = LoginApis.sessionAccount(cloud, r);
        return HomeApis.requireStore(cloud, account, projectId).getString("projectId");
    }

    /** The room of r.params.roomId, in a store the signed-in account works in. */
    private static JSONObject requireRoom(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        JSONObject account = LoginApis.sessionAccount(cloud, r);
        for (Object o : cloud.db().getJSONArray("rooms")) {
            JSONObject room = (JSONObject) o;
            if (room.getLongValue("roomId") == r.params.getLongValue("roomId")) {
                HomeApis.requireStore(cloud, account, room.getString("projectId"));
                return room;
            }
        }
        throw new CloudException("ROOM_NOT_EXIST", "The room does not exist");
    }

    /** Writes a room's fields from an add or edit request; the room number must be new in its store. */
    private static JSONObject fill(HotelCloud cloud, JSONObject room, JSONObject params) throws CloudException {
        String roomNo = params.getString("roomNo");
        if (roomNo == null || roomNo.isEmpty() || params.getString("floor") == null || params.getString("floor").isEmpty()) {
            throw new CloudException("PARAM_ILLEGAL", "The floor and the room number are required");
        }
        for (JSONObject other : StateApis.rooms(cloud, room.getString("projectId"))) {
            if (other != room && roomNo.equals(other.getString("roomNo"))) {
                throw new CloudException("ROOM_NO_EXIST", "Room " + roomNo + " already exists");
            }
        }
        String typeName = null;
        for (Object o : cloud.db().getJSONArray("roomTypes")) {
            if (String.valueOf(((JSONObject) o).getIntValue("id")).equals(params.getString("roomType"))) {
                typeName = ((JSONObject) o).getString("name");
            }
        }
        if (typeName == null) {
            throw new CloudException("ROOM_TYPE_NOT_EXIST", "The room type does not exist");
        }
        for (String key : ROOM_FIELDS) {
            room.put(key, params.get(key) == null ? "" : params.get(key));
        }
        if (room.getString("name").isEmpty()) {
            room.put("name", roomNo);
        }
        room.put("roomTypeName", typeName);
        return room;
    }

    private static List<JSONObject> devices(HotelCloud cloud, long roomId) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = cloud.db().getJSONArray("devices");
        for (int i = 0; all != null && i < all.size(); i++) {
            if (all.getJSONObject(i).getLongValue("roomId") == roomId) {
                list.add(all.getJSONObject(i));
            }
        }
        return list;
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

    private static boolean isNumber(String s) {
        return s.matches("-?\\d{1,18}");
    }
}
