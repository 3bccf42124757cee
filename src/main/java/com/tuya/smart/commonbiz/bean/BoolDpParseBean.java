/*
 * Turns one boolean data point into display text and a toggle command. The constructor stores the
 * display-message map and schema code, then calls updateStatus, which sets status from a
 * quickop_dp_<code>_on or _off message, sets displayStatus from the matching dp_ message, and
 * rebuilds the two-entry boolDps list. Both getDps methods produce a JSON object that maps dpId to
 * the opposite of a boolean.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolDpParseBean extends DpParseBean
        implements IBoolDpParseBean {
    /**
     * Schema code inserted into every lookup key; set to an empty string when the schema is null.
     */
    String code;
    /**
     * Holds two entries, true then false, each with its label; filled only when the
     * display-message map is non-null, otherwise it stays empty.
     */
    private List<Pair<Boolean, String>> boolDps;
    HashMap<String, String> mDisplayMsg;
    /**
     * The displayMsgs map may be null; then status and displayStatus become empty strings and
     * boolDps stays empty.
     */
    public BoolDpParseBean(String dpId, Object dpValue, SchemaBean bean, String inputType, HashMap<String, String> displayMsgs) {
        super(dpId, dpValue, bean, inputType);
        mDisplayMsg = displayMsgs;
        if (bean != null){
            code = bean.getCode();
        } else {
            code = "";
        }
        // Must exist before updateStatus runs, because getBoolTypeDpDisplayValue clears and
        // refills this list.
        this.boolDps = new ArrayList<>();
        updateStatus();
    }

    @Override
    public void updateStatus() {
        boolean value = false;
        try {
            // A null value counts as off; a non-Boolean value throws ClassCastException on the
            // cast, which is caught and also leaves value false.
            value = curDpValue != null ? (boolean) curDpValue : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: code Switch with value true looks up quickop_dp_switch_on for status and
        // dp_switch_on for displayStatus.
        setStatus(getBoolTypeDpDisplayValue(code, value, mDisplayMsg));
        setDisplayStatus(getBoolTypeDpDisplayStatusValue(code, value, mDisplayMsg));
    }


    /**
     * Sends the negation of the argument, so passing true yields {dpId: false}. A non-Boolean
     * argument throws ClassCastException and null throws NullPointerException on unboxing; neither
     * is caught, while a JSONException from put returns an empty string.
     */
    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, !(boolean) value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * A missing or empty message gives an empty string here, not the key, unlike the labels in
     * boolDps.
     */
    private String getBoolTypeDpDisplayValue(String code, boolean value, HashMap<String, String> displayMsgs) {
        String key = getCurDisplayKey(code, value);
        String displayValue = null;
        if (displayMsgs != null) {
            displayValue = displayMsgs.get(key);
            // Rebuilding boolDps inside the status lookup means every updateStatus call also
            // refreshes both labels.
            addBooleanDps(code, displayMsgs);
        }
        return TextUtils.isEmpty(displayValue)
                ? ""
                : displayValue;
    }

    /**
     * The local falseValue holds the _on label and is paired with true, while trueValue holds the
     * _off label and is paired with false. A missing label falls back to the key itself, for
     * example quickop_dp_switch_off.
     */
    private void addBooleanDps(String code, HashMap<String, String> displayMsgs) {
        // Cleared first so repeated updates keep exactly two entries.
        boolDps.clear();
        String keyOn = getCurDisplayKey(code, true);
        String keyOff = getCurDisplayKey(code, false);
        String falseValue = displayMsgs.get(keyOn);
        String trueValue = displayMsgs.get(keyOff);
        if (TextUtils.isEmpty(falseValue)) {
            falseValue = keyOn;
        }
        if (TextUtils.isEmpty(trueValue)) {
            trueValue = keyOff;
        }
        boolDps.add(new Pair<Boolean, String>(true, falseValue));
        boolDps.add(new Pair<Boolean, String>(false, trueValue));
    }

    /**
     * Uses the dp_ prefix and leaves boolDps alone; a missing message gives an empty string.
     */
    private String getBoolTypeDpDisplayStatusValue(String code, boolean value, HashMap<String, String> displayMsgs) {
        String key = getCurDisplayStatusKey(code, value);
        String displayValue = null;
        if (displayMsgs != null) {
            displayValue = displayMsgs.get(key);
        }
        return TextUtils.isEmpty(displayValue)
                ? ""
                : displayValue;
    }

    /**
     * The whole key is lowercased, so code Switch_1 with value false gives quickop_dp_switch_1_off
     * and map keys must be lowercase to match.
     */
    private String getCurDisplayKey(String code, boolean value) {
        return new StringBuilder()
                .append("quickop_dp_")
                .append(code)
                .append(value ? "_on" : "_off")
                .toString()
                .toLowerCase();
    }

    /**
     * Same shape as getCurDisplayKey with the dp_ prefix, for example dp_switch_1_on.
     */
    private String getCurDisplayStatusKey(String code, boolean value) {
        return new StringBuilder()
                .append("dp_")
                .append(code)
                .append(value ? "_on" : "_off")
                .toString()
                .toLowerCase();
    }

    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same toggle as getDps(Object), but based on the current value. A null or
            // non-Boolean value counts as off, as in updateStatus.
            jsonObject.put(dpId, !Boolean.TRUE.equals(curDpValue));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Returns the field itself rather than a copy, so holders of the list see it cleared and
     * refilled on the next updateStatus.
     */
    @Override
    public List<Pair<Boolean, String>> getBoolDps() {
        return boolDps;
    }
}
