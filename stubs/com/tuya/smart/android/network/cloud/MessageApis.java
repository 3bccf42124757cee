// Part of the in-process stand-in of the vendor's hotel cloud: the messages that each store holds
// (a page of one type, newest first; listing marks them read; processing marks them done), the
// unread counts per type, and the store's push switches (all pushes and one per message type).
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MessageApis {

    static void register(HotelCloud cloud) {
        cloud.register("tuya.industry.hotel.app.msg.list", r -> list(cloud, r));
        cloud.register("tuya.industry.hotel.app.msg.unread.count", r -> unreadCounts(cloud, r));
        cloud.register("tuya.industry.hotel.app.msg.handle", r -> {
            String projectId = storeId(cloud, r);
            long msgId = r.params.getLongValue("msgId");
            for (JSONObject message : messages(cloud, projectId, 0)) {
                if (message.getLongValue("msgId") == msgId) {
                    message.put("executionStatus", r.params.getIntValue("flag"));
                    message.put("handleTime", r.params.getString("msgTime"));
                    return true;
                }
            }
            throw new CloudException("MSG_NOT_EXIST", "The message does not exist");
        });
        cloud.register("tuya.industry.hotel.app.msg.switch.get", r -> switches(cloud, storeId(cloud, r)));
        cloud.register("tuya.industry.hotel.app.msg.switch.update", r -> {
            JSONObject switches = switches(cloud, storeId(cloud, r));
            int msgType = r.params.getIntValue("msgType");
            int flag = r.params.getIntValue("flag");
            if (msgType == 0) {
                switches.put("allPushStatus", flag);
                return true;
            }
            for (Object o : switches.getJSONArray("msgTypeList")) {
                JSONObject type = (JSONObject) o;
                if (type.getIntValue("msgType") == msgType) {
                    type.put("appSendStatus", flag);
                    return true;
                }
            }
            throw new CloudException("MSG_TYPE_NOT_EXIST", "The message type does not exist");
        });
    }

    /** The signed-in account's store named by the request's projectId. */
    private static String storeId(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        JSONObject account = LoginApis.sessionAccount(cloud, r);
        return HomeApis.requireStore(cloud, account, r.params.getString("projectId")).getString("projectId");
    }

    private static JSONObject switches(HotelCloud cloud, String projectId) {
        return cloud.db().getJSONObject("messageSwitches").getJSONObject(projectId);
    }

    /** The store's messages of msgType (0: every type), newest first. */
    private static List<JSONObject> messages(HotelCloud cloud, String projectId, int msgType) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : cloud.db().getJSONArray("messages")) {
            JSONObject message = (JSONObject) o;
            if (projectId.equals(message.getString("projectId")) && (msgType == 0 || message.getIntValue("msgType") == msgType)) {
                list.add(message);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        return list;
    }

    private static JSONObject list(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        List<JSONObject> all = messages(cloud, storeId(cloud, r), r.params.getIntValue("msgType"));
        int offset = Math.max(0, r.params.getIntValue("offset"));
        int end = Math.min(all.size(), offset + r.params.getIntValue("limit"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < end; i++) {
            JSONObject message = all.get(i);
            message.put("read", true);
            page.add(message);
        }
        JSONObject result = new JSONObject();
        result.put("hotelMsgList", page);
        result.put("hasMore", end < all.size());
        return result;
    }

    private static JSONArray unreadCounts(HotelCloud cloud, HotelCloud.Request r) throws CloudException {
        String projectId = storeId(cloud, r);
        int msgType = r.params.getIntValue("msgType");
        JSONArray counts = new JSONArray();
        for (Object o : switches(cloud, projectId).getJSONArray("msgTypeList")) {
            int type = ((JSONObject) o).getIntValue("msgType");
            if (msgType != 0 && type != msgType) {
                continue;
            }
            int unread = 0;
            for (JSONObject message : messages(cloud, projectId, type)) {
                if (!message.getBooleanValue("read")) {
                    unread++;
                }
            }
            JSONObject count = new JSONObject();
            count.put("msgType", type);
            count.put("unreadCount", unread);
            counts.add(count);
        }
        return counts;
    }
}
