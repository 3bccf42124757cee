/*
 * Parses one enum data point whose allowed values come from the range in the schema's property
 * JSON. For each range entry it builds a display name from the quickop_dp_<code>_<value> message,
 * and for the entry equal to the current value it sets status and displayStatus. getDps(Object)
 * sends the given value, while getDps() advances to the next range entry and wraps to the first
 * after the last.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class EnumDpParseBean extends DpParseBean
        implements IEnumDpParseBean {
    /**
     * Allowed values in schema order; getDps() cycles through them by index.
     */
    ArrayList<Object> rangList;
    /**
     * Display names in the same order as rangList, rebuilt on every updateStatus.
     */
    ArrayList<String> displayNameList;
    HashMap<String, String> mDisplayMsg;
    String code;

    /**
     * setStatus reads the display-status code from here and the name code from the code field;
     * both come from getCode.
     */
    private SchemaBean schemaBean;

    /**
     * Leaves rangList and displayNameList null, so updateStatus or getDps throws
     * NullPointerException until setRangList and setDisplayNameList are called.
     */
    public EnumDpParseBean() {
    }

    public EnumDpParseBean(String dpId, Object dpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsgs) {
        super(dpId, dpValue, schemaBean, showType);
        this.schemaBean = schemaBean;
        // schemaBean must be non-null and its property must parse to an object with a range;
        // otherwise this or the addAll below throws NullPointerException.
        EnumSchemaExBean range = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        rangList = new ArrayList<>();
        // Copied into a new list, so later changes to rangList do not reach the parsed range
        // object.
        rangList.addAll(range.getRange());
        code = schemaBean.getCode();
        mDisplayMsg = displayMsgs;
        // Created before updateStatus, which clears and refills it.
        displayNameList = new ArrayList<>();
        updateStatus();
    }

    @Override
    public void updateStatus() {
        // Cleared first so repeated updates do not append duplicate names.
        displayNameList.clear();
        setStatus();
    }

    private void setStatus() {
        // When no entry equals curDpValue, status and displayStatus keep their earlier values
        // (null after construction). Matching uses equals, so the value must have the same type as
        // the range entries.
        for (Object range : rangList) {
            // Example: code Mode with range entry Auto gives key quickop_dp_mode_auto; without a
            // message the key itself becomes the display name.
            String value = getEnumDpDisplayValue(code, String.valueOf(range), mDisplayMsg);
            displayNameList.add(value);
            if (range.equals(curDpValue)) {
                setDisplayStatus(getEnumDpDisplayStatusValue(schemaBean.getCode(), String.valueOf(range), mDisplayMsg));
                setStatus(value);
            }
        }
    }

    @Override
    public ArrayList<Object> getRangList() {
        return rangList;
    }

    @Override
    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    /**
     * The value is lowercased along with the code, so entries that differ only in case share one
     * key.
     */
    private String getEnumDpDisplayValue(String code, String value, HashMap<String, String> mDisplayMsgs) {
        String key = new StringBuilder()
                .append("quickop_dp_")
                .append(code)
                .append("_")
                .append(value)
                .toString()
                .toLowerCase();
        String displayValue = mDisplayMsgs != null ? mDisplayMsgs.get(key) : null;
        return TextUtils.isEmpty(displayValue) ? key : displayValue;
    }

    /**
     * Uses the dp_ prefix and, unlike the name lookup, falls back to an empty string.
     */
    private String getEnumDpDisplayStatusValue(String code, String value, HashMap<String, String> displayMsgs) {
        String key = new StringBuilder()
                .append("dp_")
                .append(code)
                .append("_")
                .append(value)
                .toString()
                .toLowerCase();
        String displayValue = displayMsgs != null ? displayMsgs.get(key) : null;
        return TextUtils.isEmpty(displayValue)
                ? ""
                : displayValue;
    }


    /**
     * Puts the value as given, without checking it against rangList; a JSONException from put
     * returns an empty string.
     */
    @Override
    public String getDps(Object value) {

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        // A current value not in the range gives -1, which becomes 0, so the first entry is sent.
        // With range [low, mid, high] and current high, index 2 becomes 3 and wraps to 0, sending
        // low. An empty range throws IndexOutOfBoundsException from get.
        int index = rangList.indexOf(curDpValue);

        index += 1;
        if (index >= rangList.size()) {
            index = 0;
        }

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, rangList.get(index));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Replaces the list reference only; displayNameList is not rebuilt until updateStatus runs.
     */
    public void setRangList(ArrayList<Object> rangList) {
        this.rangList = rangList;
    }

    public void setDisplayNameList(ArrayList<String> displayNameList) {
        this.displayNameList = displayNameList;
    }
}
