/*
 * Parses push payloads given as URI strings, optionally Base64-wrapped, into PushBean fields, and
 * reads string metadata from the app manifest. parseMsg stores the URI host through setC and takes
 * the rest from query parameters, with p expanded by getStringToMap into a key-value map.
 */
package com.tuya.smart.pushcenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.api.bean.PushBean;

import java.util.HashMap;
import java.util.Map;

public class PushUtil {
    public static final String TAG = "Util";
    public final static String urlEncodeInterrogation = "%3F";

    public static PushBean parseMessage(String data) {
        return parseMsg(data);
    }

    public static String getMetaString(String key, Context ctx) {
        String value;
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Any failure, such as absent metadata, is caught and yields an empty string; with
            // metadata present but no such key, null is returned.
            value = appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }

        return value;
    }

    public static PushBean parseMessageWithBase64(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        // The decoded bytes become a string in the platform default charset before parsing.
        String newBase64Msg = new String(Base64.decodeBase64(message.getBytes()));
        return parseMsg(newBase64Msg);
    }

    public static PushBean parseMsg(String data) {

        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Uri ndata = Uri.parse(data);
        if (ndata == null) {
            return null;
        }
        PushBean pushBean = new PushBean();
        pushBean.setA(ndata.getQueryParameter("a"));
        pushBean.setC(ndata.getHost());
        pushBean.setCc(ndata.getQueryParameter("cc"));
        pushBean.setCt(ndata.getQueryParameter("ct"));
        String link = ndata.getQueryParameter("link");
        pushBean.setType(ndata.getQueryParameter("type"));
        pushBean.setLink(link);
        pushBean.setMsgId(ndata.getQueryParameter("msgId"));
        pushBean.setTs(ndata.getQueryParameter("ts"));
        try {
            // Backslashes are stripped before splitting. A missing p or a malformed entry throws
            // here and is caught, leaving P unset while the other fields stay filled.
            pushBean.setP(getStringToMap(ndata.getQueryParameter("p").replaceAll("\\\\", "")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // devId is set only when the query names it.
        if (ndata.getQueryParameterNames().contains("devId")) {
            pushBean.setDevId(ndata.getQueryParameter("devId"));
        }
        return pushBean;
    }

    public static Map<String, Object> getStringToMap(String str) {
        String[] strings = str.split(",");
        Map<String, Object> map = new HashMap<>(1);
        for (String string : strings) {
            String[] resArrs = string.split(":");
            map.put(resArrs[0], resArrs[1]);
        }

        return map;
    }
}
