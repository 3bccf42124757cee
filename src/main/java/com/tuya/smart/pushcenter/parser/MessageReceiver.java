/*
 * Turns incoming push payloads into PushCenterBean objects, drops those already seen on another
 * channel, and hands new ones to Parse for display. parsePushBean is the entry point for received
 * pushes. It reports an arrival statistic, maps the payload fields, checks MessageFilter, then
 * records and displays the message. parseJumpPushBean handles a tapped notification by opening a
 * screen instead. The singleton also subscribes to the SDK event bus, so PushCenterBean objects
 * posted there go straight to Parse.
 */
package com.tuya.smart.pushcenter.parser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.register.PCenterRegister;
import com.tuya.smart.pushcenter.spec.IPushSpec;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.ErrorReporter;
import unnamed.MicroContext;

/**
 * Receive messages and cache
 */
public class MessageReceiver implements PushDataEvent {
    private static MessageReceiver messageReceiver;
    private static final String TAG = "MessageReceiver";

    /**
     * Registration happens here, so the bus subscription exists only after getInstance has been
     * called once.
     */
    private MessageReceiver() {
        TuyaSdk.getEventBus().register(this);
    }


    /**
     * Synchronized so that concurrent first calls create, and register on the bus, a single
     * instance.
     */
    public static synchronized MessageReceiver getInstance() {
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
        }
        return messageReceiver;
    }

    /**
     * Uses channel "click" with withJump false, so the message is checked in MessageFilter but
     * neither cached nor displayed again; the result only picks the target screen.
     */
    public static void parseJumpPushBean(PushBean pushBean) {
        PushCenterBean t = parsePushBeanWithJump(pushBean, "click", false);
        String messageType = t.getMessageType();
        IPushSpec iPushSpec = PCenterRegister.getInstance().getRegister(messageType);
        // Doorbell types skip the registered spec and open the camera action route, passing the
        // raw push fields in a bundle.
        if ("doorbell".equals(messageType) || "ac_doorbell".equals(messageType)) {
            Intent intent = new Intent("com.tuya.smart.action.router");
            intent.putExtra("url", "tuyaSmart://camera_action");
            Bundle bundle = new Bundle();
            bundle.putString("messageType", messageType);
            bundle.putString("msgId", pushBean.getMsgId());
            bundle.putString("title", pushBean.getCt());
            bundle.putString("content", pushBean.getCc());
            bundle.putString("timestamp", pushBean.getTs());
            bundle.putString("devId", pushBean.getDevId());
            intent.putExtra("params", bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(MicroContext.getApplication().getPackageName());
            MicroContext.getApplication().startActivity(intent);
        } else {
            // Any other type is handled by the spec registered for it; when that spec supplies no
            // intent, the message center route is opened.
            CommonMeta commonMeta = iPushSpec.parser(t, iPushSpec);
            if (commonMeta.getIntent() != null) {
                Intent intent = commonMeta.getIntent();
                // setFlags replaces whatever flags the spec set with FLAG_ACTIVITY_NEW_TASK, which
                // starting an activity from the application context requires.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MicroContext.getApplication().startActivity(intent);
            } else {
                Intent intent = new Intent("com.tuya.smart.action.router");
                intent.putExtra("url", "tuyaSmart://messageCenter");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(MicroContext.getApplication().getPackageName());
                MicroContext.getApplication().startActivity(intent);
            }
        }
    }

    @Override
    public void onEventMainThread(PushCenterBean pushCenterBean) {
        L.i(TAG, pushCenterBean.toString());
        Parse.getInstance().parseMessage(pushCenterBean);
    }

    public static PushCenterBean parsePushBean(final PushBean pushBean, String channel) {
        return parsePushBeanWithJump(pushBean, channel, true);
    }

    /**
     * Every return hands back the same bean, so when parsing stops early the caller gets it with
     * only some fields set.
     */
    public static PushCenterBean parsePushBeanWithJump(final PushBean pushBean, String channel, boolean withJump) {
        StatService statService = (StatService) MicroContext.getInstance().getService(StatService.class.getName());
        if (statService != null) {
            Map<String, String> map = new HashMap<>();
            map.put("PUSH_ID", pushBean.getMsgId());
            map.put("PUSH_CHANNEL", channel);
            statService.event("1C43sxxcL6BFZIFzEgkKB", map);
        }

        L.i(TAG, "------- parsePushBean  start---------");
        String jsonString;
        PushCenterBean pushCenterBean = new PushCenterBean();
        try {
            // The bean is round-tripped through JSON so its fields can be read by short keys: c is
            // the message type, ct the title, cc the content, ts the timestamp.
            jsonString = JSON.toJSONString(pushBean);
            L.logJson(TAG, jsonString);
            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            if (jsonObject == null) {
                return pushCenterBean;
            }

            pushCenterBean.setMessageType(jsonObject.getString("c"));
            pushCenterBean.setMsgId(jsonObject.getString("msgId"));
            pushCenterBean.setTitle(jsonObject.getString("ct"));
            pushCenterBean.setContent(jsonObject.getString("cc"));
            String link = jsonObject.getString("link");
            pushCenterBean.setLink(link);
            pushCenterBean.setTimestamp(jsonObject.getString("ts"));

            Map extraParams = new HashMap<String, Object>();
            JSONObject p = jsonObject.getJSONObject("p");
            if (p != null) {
                // A missing shake or wake flag becomes false, and every key of p is also copied
                // into the extras.
                pushCenterBean.setShake(p.getBoolean("shake") == null ? false : p.getBoolean("shake"));
                pushCenterBean.setSound(String.valueOf(p.getInteger("media")));
                pushCenterBean.setWakeScreen(p.getBoolean("wake") == null ? false : p.getBoolean("wake"));
                extraParams.putAll(p.getInnerMap());
            }

            Object devId = jsonObject.get("devId");
            extraParams.put("devId", devId);
            //是否是特殊渠道
            Object specialChannel = jsonObject.get("specialChannel");
            extraParams.put("isSpecialChannel", specialChannel);
            String type = jsonObject.getString("type");
            extraParams.put("type", type);
            extraParams.put("a", jsonObject.getString("a"));
            extraParams.put("c", jsonObject.getString("c"));
            // A non-empty type field overrides the message type taken from c.
            if (!TextUtils.isEmpty(type)) {
                pushCenterBean.setMessageType(type);
            }


            //兼容下之前的方案
            try {
                // Older payloads carry type and devId as query parameters of the link, and these
                // win over the earlier values; for example "app?type=door&devId=abc" gives type
                // "door" and devId "abc". A missing type parameter leaves the type empty. A link
                // without '?' throws into the catch below, which keeps the earlier values.
                if (!TextUtils.isEmpty(link) && link.contains("type") && link.contains("devId")) {
                    String encodedLink = URLDecoder.decode(link, "UTF-8");
                    L.i(TAG, "old version compatible:" + encodedLink);
                    String paramsList = encodedLink.split("\\?")[1];
                    String[] split = paramsList.split("&");
                    String messageType = "";
                    String devIdTemp = "";
                    for (int i = 0; i < split.length; i++) {
                        L.d(TAG, "index: " + i + "   " + split[i]);
                        if (split[i].startsWith("type=")) {
                            messageType = split[i].split("type=")[1];
                        } else if (split[i].startsWith("devId=")) {
                            devIdTemp = split[i].split("devId=")[1];
                        }
                    }
                    pushCenterBean.setMessageType(messageType);
                    extraParams.put("devId", devIdTemp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            pushCenterBean.setExtra(extraParams);
            L.i(TAG, "------- parsePushBean  finish---------");
            L.logJson(TAG, JSON.toJSONString(pushCenterBean));

            String msgId = pushCenterBean.getMsgId();
            String timestamp = pushCenterBean.getTimestamp();
            // A non-numeric timestamp is cut at the first "%3F", the URL-encoded '?'; for example
            // "12345%3Fx" becomes "12345", so the filter compares only the numeric part.
            try {
                Long.valueOf(timestamp);
            } catch (NumberFormatException e) {
                L.e(TAG, timestamp + ":can not cast to long");
                try {
                    timestamp = timestamp.split("%3F")[0];
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                L.i(TAG, timestamp);
            }
            // The message is cached before it is parsed, so a copy arriving later on another
            // channel is found by ifMsgExist.
            if (!MessageFilter.ifMsgExist(msgId, timestamp, channel)) {
                if (withJump) {
                    MessageFilter.addMessage(msgId, timestamp, channel);
                    Parse.getInstance().parseMessage(pushCenterBean);
                }
            }
        } catch (NullPointerException e) {
            L.e(TAG, "parsePushBean error");
            jsonString = JSON.toJSONString(pushBean);
            ErrorReporter.reportMessage(MicroContext.getApplication(), jsonString);
            ErrorReporter.reportException(MicroContext.getApplication(), e);
            e.printStackTrace();
            return pushCenterBean;
        }

        return pushCenterBean;
    }


}
