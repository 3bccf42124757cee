/*
 * Builds a device's quick-control view from its product definition and current data-point values.
 * update reads the product's shortcut and schema info, parses the schemaExt JSON into input types
 * keyed by id, then builds the switch bean and two lists: display beans from the shortcut's
 * display dps and operate beans from its quick-op dps. Each list entry becomes a Bool, Enum or Num
 * parse bean according to schema type. The switch bean's current value yields SWITCH_ON,
 * SWITCH_OFF or SWITCH_NONE, and a later update replaces or clears the lists.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientParseBean implements
        IClientParseBean<DpParseBean, DpParseBean> {
    /**
     * Codes returned by getSwitchStatus: NONE when there is no switch bean, ON or OFF from its
     * boolean value.
     */
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;
    /**
     * Null until an update finds non-empty display dps; after that it is replaced, or cleared in
     * place when the shortcut lists none.
     */
    private List<DpParseBean> dpDisplayBeanList;
    /**
     * Operate beans, built only when the shortcut has both display messages and quick-op dps.
     */
    private List<DpParseBean> dpOperateBeanList;
    /**
     * Names keyed by dp id that take priority over display messages in getDpParseBeanList; stored
     * on every update, even one that returns early.
     */
    private Map<String, String> dpNameMap;


    /**
     * Boolean bean for the shortcut's switch dp, or null when switchDp is 0 or less.
     */
    private DpParseBean mSwitchDpParseBean;


    /**
     * A null productBean, or one without shortcut or schema info, leaves both lists null and no
     * switch bean.
     */
    public ClientParseBean(ProductBean productBean, Map<String, Object> dpDatas, Map<String, String> dpNames) {
        update(productBean, dpDatas, dpNames);
    }

    /**
     * True only when a switch bean exists and its value is not true; a device without a switch
     * reports false.
     */
    @Override
    public boolean isDeviceClose() {
        return getSwitchStatus() == SWITCH_OFF;
    }

    @Override
    public boolean hasDpOperate() {
        return dpOperateBeanList != null
                && !dpOperateBeanList.isEmpty();
    }

    /**
     * May be null when no update has yet found display dps.
     */
    @Override
    public List<DpParseBean> getDpDisplayBeanList() {
        return dpDisplayBeanList;
    }

    @Override
    public boolean hasSwitch() {
        return mSwitchDpParseBean != null;
    }

    @Override
    public String getSwitchDpId() {
        return mSwitchDpParseBean != null
                ? mSwitchDpParseBean.dpId
                : "";
    }

    /**
     * Null and non-Boolean values both read as off: true gives SWITCH_ON (1), while false or the
     * string "1" gives SWITCH_OFF (2). A failed cast is swallowed.
     */
    @Override
    public int getSwitchStatus() {
        if (mSwitchDpParseBean == null) {
            return SWITCH_NONE;
        }

        // Reads the bean's current value each time, so updateCurDpValue on the switch bean shows
        // up here without another update.
        Object value = mSwitchDpParseBean.getCurDpValue();
        boolean isOn = false;
        if (value != null) {
            try {
                isOn = (boolean)value;
            } catch (Exception e) {
            }
        }
        return isOn ? SWITCH_ON : SWITCH_OFF;
    }

    @Override
    public DpParseBean getSwitchDpParseBean() {
        return mSwitchDpParseBean;
    }

    /**
     * dpDatas and the schema map must be non-null once any dp is looked up, that is when switchDp
     * is positive or a dp list is non-empty.
     */
    @Override
    public void update(ProductBean productBean, Map<String, Object> dpDatas, Map<String, String> dpNames) {
        // Assigned before the early return, so the names are in place for the next full update
        // even when this one stops.
        this.dpNameMap = dpNames;
        ShortCutBean shortcut = productBean != null ? productBean.getShortcut() : null;
        ProductBean.SchemaInfo schemaInfo = productBean != null ? productBean.getSchemaInfo() : null;
        // Without both a shortcut and schema info nothing else changes: earlier lists and the
        // switch bean are kept as they were.
        if (shortcut == null || schemaInfo == null) {
            return;
        }
        /* OPERATE DATAS */
        Map<String, SchemaExt> schemaExtMap = new HashMap<>();
        // Each parsed element is keyed by its id as a string, to match the string dp ids used in
        // dpDatas and the lists; a null parse result leaves the map empty, so every bean keeps the
        // plain input type.
        List<SchemaExt> schemaExts = JSONArray.parseArray(schemaInfo.getSchemaExt(), SchemaExt.class);
        if (schemaExts != null) {
            for (SchemaExt schemaExtBean : schemaExts) {
                schemaExtMap.put(String.valueOf(schemaExtBean.getId()), schemaExtBean);
            }
        }
        Map<String, SchemaBean> productSchemaMap = schemaInfo.getSchemaMap();
        // The switch bean is rebuilt before the lists and does not depend on them; it also needs
        // no display messages, since BoolDpParseBean accepts a null map.
        updateSwitchDp(shortcut, productSchemaMap, dpDatas);
        HashMap<String, String> displayMsgs = shortcut.getDisplayMsgs();
        List<String> operateDps = shortcut.getQuickOpDps();
        List<String> displayDps = shortcut.getDisplayDps();

        // Display beans need only display dps; with no display messages their names fall back to
        // dpNameMap or to the key.
        if (displayDps != null && !displayDps.isEmpty()) {
            setDpDisplayBeanList(getDpParseBeanList(productSchemaMap, schemaExtMap, dpDatas, displayMsgs, displayDps));
        } else if (dpDisplayBeanList != null) {
            // Cleared in place rather than replaced, so a list reference a caller got earlier also
            // becomes empty.
            dpDisplayBeanList.clear();
        }

        // Operate beans require display messages as well as quick-op dps; otherwise any earlier
        // list is emptied in place.
        if (displayMsgs != null && !displayMsgs.isEmpty()) {
            if (operateDps != null && !operateDps.isEmpty()) {
                setDpParseBeanList(getDpParseBeanList(productSchemaMap, schemaExtMap, dpDatas, displayMsgs, operateDps));
            } else if (dpOperateBeanList != null) {
                dpOperateBeanList.clear();
            }
        } else if (dpOperateBeanList != null) {
            dpOperateBeanList.clear();
        }
    }

    private void updateSwitchDp(ShortCutBean shortcut, Map<String, SchemaBean> productSchemaMap, Map<String, Object> dpDatas) {
        // The numeric switch dp id is turned into a string below, to look up both its value and
        // its schema.
        int switchDp = shortcut.getSwitchDp();

        HashMap<String, String> displayMsgs = shortcut.getDisplayMsgs();

        // A value of 0 or less drops any earlier switch bean.
        if (switchDp > 0) {
            Object dpValue = dpDatas.get(String.valueOf(switchDp));
            SchemaBean schemaBean = productSchemaMap.get(String.valueOf(switchDp));
            // A null input type makes DpParseBean fall back to plain. Unlike list entries, this
            // bean is made even when the value or schema is missing, and a null value reads as
            // off.
            mSwitchDpParseBean = new BoolDpParseBean(String.valueOf(switchDp), dpValue, schemaBean, null, displayMsgs);
        } else {
            mSwitchDpParseBean = null;
        }
    }

    /**
     * Ids with no schema entry or no current value are skipped, so the result can be shorter than
     * the input; the remaining beans keep input order.
     */
    private List<DpParseBean> getDpParseBeanList(Map<String, SchemaBean> productSchemaMap, Map<String, SchemaExt> schemaExts, Map<String, Object> dpDatas, HashMap<String, String> displayMsgs, List<String> quickOpDps) {


        DpParseBean dpParseBean;
        List<DpParseBean> dpOperateBeans = new ArrayList<>();

        if (quickOpDps != null && !quickOpDps.isEmpty()) {
            for (String id : quickOpDps) {
                SchemaBean schemaBean = productSchemaMap.get(id);
                Object dpValue = dpDatas.get(id);
                if (schemaBean != null && dpValue != null) {
                    // The name key has no _on, _off or value suffix: code Mode gives
                    // quickop_dp_mode.
                    String dpDisplayValue = new StringBuilder()
                            .append("quickop_dp_")
                            .append(schemaBean.getCode())
                            .toString()
                            .toLowerCase();
                    String value = "";
                    if (displayMsgs != null) {
                        value = displayMsgs.get(dpDisplayValue);
                    }
                    // Name priority: a non-empty dpNameMap entry, then the display message, then
                    // the key itself.
                    if (dpNameMap != null && dpNameMap.containsKey(id) && !TextUtils.isEmpty(dpNameMap.get(id))) {
                        value = dpNameMap.get(id);
                    }
                    value = TextUtils.isEmpty(value) ? dpDisplayValue : value;

                    // Without an extension the type stays INPUT_TYPE_PLAIN; a null or empty type
                    // from an extension also becomes plain in the DpParseBean constructor for bool
                    // and enum beans.
                    SchemaExt currentSchemaExt = schemaExts.get(id);
                    String inputType = DpParseBean.INPUT_TYPE_PLAIN;
                    if (currentSchemaExt != null) {
                        inputType = currentSchemaExt.getInputType();
                    }

                    // Only bool, enum and value schema types produce a bean, and other types are
                    // skipped; the value bean gets no display messages. A null schema type throws
                    // NullPointerException from the string switch.
                    switch (schemaBean.getSchemaType()) {
                        case "bool":
                            dpParseBean = new BoolDpParseBean(id, dpValue, schemaBean, inputType, displayMsgs);
                            break;
                        case "enum":
                            dpParseBean = new EnumDpParseBean(id, dpValue, schemaBean, inputType, displayMsgs);
                            break;
                        case "value":
                            dpParseBean = new NumDpParseBean(id, dpValue, schemaBean, inputType);
                            break;
                        default:
                            dpParseBean = null;
                            break;
                    }

                    if (dpParseBean != null) {
                        dpParseBean.setName(value);
                        dpOperateBeans.add(dpParseBean);
                    }
                }
            }
        }
        return dpOperateBeans;
    }

    //----------------------------- list --------------------------------------------------

    @Override
    public List<DpParseBean> getDpParseBeanList() {
        // Returns the stored list itself, which may be null and which a later update may clear in
        // place.
        return dpOperateBeanList;
    }

    private void setDpParseBeanList(List<DpParseBean> dpOperateBeanList) {
        this.dpOperateBeanList = dpOperateBeanList;
    }

    private void setDpDisplayBeanList(List<DpParseBean> dpDisplayBeanList) {
        this.dpDisplayBeanList = dpDisplayBeanList;
    }


}
