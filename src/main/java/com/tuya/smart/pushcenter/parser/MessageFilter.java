/*
 * Keeps an in-memory list of push messages already handled, so that the same message arriving over
 * a second push channel is recognized as a duplicate. Callers ask ifMsgExist first and, when it
 * answers false, record the message with addMessage. Each entry is a map of message id, sender
 * timestamp, channel and the local time it was stored. On a duplicate, a statistics event reports
 * which channel delivered first and how many milliseconds earlier.
 */
package com.tuya.smart.pushcenter.parser;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MicroContext;

/**
 * Filter of push message
 */

public class MessageFilter {
    private static final String TAG = "MessageFilter";
    public static final String MSG_KEY = "msgid";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String CHANNEL_KEY = "channel";
    /**
     * Copy-on-write list, so iteration in ifMsgExist walks a stable snapshot while other threads
     * append; this class only adds entries.
     */
    public static volatile CopyOnWriteArrayList<Map<String, String>> msgList = new CopyOnWriteArrayList<>();
    public static final String TIMESTAMP_LOCAL_KEY = "timestamp_local";

    /**
     * Delegates with the channel label "other".
     */
    public static boolean ifMsgExist(String msgId, String timestamp) {
        return ifMsgExist(msgId, timestamp, "other");
    }

    /**
     * Scans the cached entries and returns true at the first match, by message id or else by a
     * near-equal timestamp; returns false when nothing matches or the list is empty.
     */
    public static boolean ifMsgExist(String msgId, String timestamp, String channel) {
        StatService statService = (StatService) MicroContext.getInstance().getService(StatService.class.getName());
        long currentTime = System.currentTimeMillis();

        L.i(TAG, "msgId:" + msgId + ";   timestamp:" + timestamp + ";   channel: " + channel);
        for (Map<String, String> cache : msgList) {
            // containsValue compares msgId against every value in the entry, not only its msgid
            // field.
            if (!TextUtils.isEmpty(msgId) && cache.containsValue(msgId)) {
                long localTimestamp = 0;
                String cacheTimeLocal = cache.get(TIMESTAMP_LOCAL_KEY);
                if (!TextUtils.isEmpty(cacheTimeLocal)) {
                    try {
                        // If the stored local time cannot be parsed it stays 0, so the reported
                        // delay becomes the whole current epoch time in milliseconds.
                        localTimestamp = Long.parseLong(cacheTimeLocal);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                L.i(TAG, "msgId is exist！");
                String winChannelBetter = cache.get(CHANNEL_KEY) + " faster than " + channel;
                String time = currentTime - localTimestamp + "";
                L.i(TAG, winChannelBetter + time);
                if (statService != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("PUSH_WHO_FASTER", winChannelBetter);
                    map.put("PUSH_FASTER_TIME", time);
                    statService.event("4viGcfurQfOgScaFDGMuu", map);
                }

                return true;
            } else if (!TextUtils.isEmpty(timestamp)) {
                long tsLong = Long.valueOf(timestamp);
                long cacheTimeStampLonb = Long.valueOf(cache.get(TIMESTAMP_KEY));
                L.i(TAG, "cacheTimeStampLong：" + cacheTimeStampLonb);
                // Timestamps within one second match only if one ends in "000": incoming "5400"
                // against cached "5000" differs by 400 and "5000" ends in 000, so it matches;
                // "5401" against "5001" does not.
                if (Math.abs(cacheTimeStampLonb - tsLong) <= 1000) {
                    if (timestamp.endsWith("000") || cache.get(TIMESTAMP_KEY).endsWith("000")) {
                        String cacheTimeStampLocal = cache.get(TIMESTAMP_LOCAL_KEY);
                        long tsLocalLong = Long.valueOf(cacheTimeStampLocal);
                        L.i(TAG, "timestamp is exist！");
                        String winChannelBetter = cache.get(CHANNEL_KEY) + " faster than " + channel;
                        String time = currentTime - tsLocalLong + "";
                        L.i(TAG, winChannelBetter + time);
                        if (statService != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("PUSH_WHO_FASTER", winChannelBetter);
                            map.put("PUSH_FASTER_TIME", time);
                            statService.event("4viGcfurQfOgScaFDGMuu", map);
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Stores the local receipt time so that a later duplicate can report how long after this
     * channel it arrived.
     */
    public static void addMessage(String msgId, String timestamp, String channel) {
        Map<String, String> param = new HashMap<>();
        param.put(MSG_KEY, msgId);
        param.put(TIMESTAMP_KEY, timestamp);
        param.put(CHANNEL_KEY, channel);
        param.put(TIMESTAMP_LOCAL_KEY, System.currentTimeMillis() + "");
        L.i(TAG, "put in cache");
        msgList.add(param);
    }
}
