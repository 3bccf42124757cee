/*
 * Turns a numeric data point's schema and current value into display text and JSON commands. The
 * constructor parses the schema's property JSON into max, min, step, scale and unit, then calls
 * updateStatus, which formats curDpValue according to showType and sets both the status and the
 * display status. getDps() builds a one-step change toward max or min according to isAddFlag,
 * while getDps(Object) sends a given value unchanged.
 */
package com.tuya.smart.commonbiz.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

import org.json.JSONException;

import unnamed.PercentCalculator;

public class NumDpParseBean extends DpParseBean implements INumDpParseBean {
    private int max;
    private int min;
    private int step;
    private int scale;
    private String unit;
    private boolean isAddFlag = true;
    private final static int NUM_100 = 100;

    public NumDpParseBean() {
    }

    public NumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType) {
        super(dpId, curDpValue, schemaBean, showType);

        // The property string is parsed with fastjson, and the bounds, step, scale and unit keep
        // their parsed values unless the setters change them.
        ValueSchemaBean temp = JSONObject.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
        max = temp.getMax();
        min = temp.getMin();
        step = temp.getStep();
        scale = temp.getScale();
        unit = temp.getUnit();

        updateStatus();
    }

    @Override
    public void updateStatus() {
        // A missing unit becomes an empty string, so the concatenations below never print "null".
        if (unit == null) {
            unit = "";
        }

        // Both percent modes cast curDpValue to int, so they need an Integer value; the number
        // from PercentCalculator gets a "%" suffix and ignores unit and scale.
        if ("percent".equals(showType)) {
            int value = PercentCalculator.toPercent((int) curDpValue, min, max);
            setStatus(value + "" + "%");

        } else if ("percent1".equals(showType)) {
            int value = PercentCalculator.toPercentOneBased((int)curDpValue, min, max);
            setStatus(value + "" + "%");
        } else {
            if (scale > 0) {
                String statusStr;
                double z = Math.pow(10, scale);
                // Dividing by the double 10^scale keeps the fraction, and the format shows exactly
                // scale decimals: with scale 1, value 235 and unit "°C" the status is "23.5°C".
                statusStr = String.format("%." + scale + "f", (int) curDpValue / z);
                setStatus(statusStr + unit);
            } else {
                // A scale of zero or below shows the raw value with the unit appended.
                setStatus(curDpValue + unit);
            }
        }

        setDisplayStatus(getStatus());
    }

    @Override
    public String getDps(Object value) {
        // The value is cast to int and written under dpId without clamping to min or max; a
        // JSONException yields an empty string.
        int v = (int) value;
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, (v));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    @Override
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isAddFlag() {
        return isAddFlag;
    }

    public void setAddFlag(boolean addFlag) {
        isAddFlag = addFlag;
    }

    public void setReduce() {
        isAddFlag = false;
    }

    @Override
    public int getScale() {
        return scale;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    public String getDps() {
        // The value moves by step in the direction set by isAddFlag, and is held within min and
        // max.
        int newDpValue = (int) curDpValue;
        if (isAddFlag) {
            // With current 95, step 10 and max 100, the sum 105 is clamped to 100; lowering from 3
            // with step 10 and min 0 gives 0.
            newDpValue = Math.min(newDpValue + step, max);
        } else {
            newDpValue = Math.max(newDpValue - step, min);
        }

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, (newDpValue));
        } catch (JSONException e) {
            return "";
        }

        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "ValueDpOperateBean{" +
                "max=" + max +
                ", min=" + min +
                ", step=" + step +
                ", scale=" + scale +
                ", isAddFlag=" + isAddFlag +
                '}';
    }
}
