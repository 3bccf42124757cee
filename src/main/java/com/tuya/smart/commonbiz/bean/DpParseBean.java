/*
 * Base class for one parsed data point: it holds the dp id, current value, schema type, icon name
 * and display name, plus the status and displayStatus strings that subclasses compute. The
 * four-argument constructor only stores values; the Bool and Enum subclasses call updateStatus in
 * their own constructors. updateCurDpValue stores a new value and then recomputes status through
 * the subclass.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;

public abstract class DpParseBean
        implements IDpParseBean {
    String iconFont;
    String type;
    /**
     * Package-private, so subclasses in this package read dpId and curDpValue directly instead of
     * through getters.
     */
    String dpId;
    String name;
    String showType;
    String status;
    String displayStatus;
    Object curDpValue;

    /**
     * Stays -1 until setGroupId is called.
     */
    long groupId = -1;

    /**
     * showType values; a null or empty showType passed to the constructor becomes
     * INPUT_TYPE_PLAIN.
     */
    public static final String INPUT_TYPE_PERCENT = "percent";
    public static final String INPUT_TYPE_PLAIN = "plain";

    /**
     * Leaves every field null except groupId, so status stays null until a subclass sets it.
     */
    public DpParseBean() {
    }

    public DpParseBean(String dpId, Object dpValue, SchemaBean schemaBean, String showType) {

        setDpId(dpId);
        setCurDpValue(dpValue);
        if (TextUtils.isEmpty(showType)) {
            setShowType(INPUT_TYPE_PLAIN);
        } else {
            setShowType(showType);
        }
        // With a null schema, type and iconFont stay null.
        if (schemaBean != null) {
            setType(schemaBean.getSchemaType());
            setIconFont(schemaBean.getIconname());
        }
    }

    /**
     * Subclasses recompute status and displayStatus from curDpValue here.
     */
    protected abstract void updateStatus();

    /**
     * The value is stored before updateStatus runs, because subclasses read curDpValue when
     * recomputing.
     */
    @Override
    public void updateCurDpValue(Object dpValue) {
        setCurDpValue(dpValue);
        updateStatus();
    }

    @Override
    public String getIconFont() {
        return iconFont;
    }

    private void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    @Override
    public String getType() {
        return type;
    }

    private void setType(String type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private void setDpId(String dpId) {
        this.dpId = dpId;
    }

    @Override
    public String getDpId() {
        return dpId;
    }

    @Override
    public Object getCurDpValue() {
        return curDpValue;
    }

    /**
     * Stores the value without recomputing status; updateCurDpValue keeps status in step with the
     * value.
     */
    @Override
    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getStatus() {
        return status;
    }

    protected void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getDisplayStatus() {
        return displayStatus;
    }

    protected void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    @Override
    public String getShowType() {
        return showType;
    }

    private void setShowType(String showType) {
        this.showType = showType;
    }
}
