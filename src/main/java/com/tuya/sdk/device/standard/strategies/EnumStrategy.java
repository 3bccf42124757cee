/*
 * Maps an enum dp value to output fields through a two-level JSON template. Each top-level key
 * holds a string that is itself a JSON object from enum values to outputs. The string form of the
 * dp value picks the output for each key, and keys with no match are left out. The instance is a
 * lazily built singleton.
 */
package com.tuya.sdk.device.standard.strategies;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

public class EnumStrategy implements IFunctionStrategy {
    private static volatile EnumStrategy enumStrategy;

    public static IFunctionStrategy getInstance() {
        if (null == enumStrategy) {
            synchronized (EnumStrategy.class) {
                if (null == enumStrategy) {
                    enumStrategy = new EnumStrategy();
                }
            }
        }
        return enumStrategy;

    }

    @Override
    public Map<String, Object> convert(String dpCode, Object dpValue, String strategyValue) {
        Map<String, Object> valueMap = new HashMap<>();
        JSONObject jsonObject = JSON.parseObject(strategyValue);
        if (jsonObject == null) {
            L.e("EnumStrategy", "strategyValue is empty");
            return valueMap;
        }
        for (String key : jsonObject.keySet()) {
            // Each template value must be a String, as the cast requires; e.g.
            // {"mode":"{\"1\":\"cold\",\"2\":\"hot\"}"} with dpValue 2 gives {mode=hot}.
            JSONObject enumMapping = JSON.parseObject((String) jsonObject.get(key));
            if (enumMapping != null) {
                for (String value : enumMapping.keySet()) {
                    // String.valueOf lets numbers and booleans match JSON keys, and turns a null
                    // dpValue into "null".
                    if (value.equals(String.valueOf(dpValue))) {
                        Object object = enumMapping.get(value);
                        if (object != null) {
                            valueMap.put(key, object);
                        }
                    }
                }
            } else {
                L.e("EnumStrategy", "enumMapping value is empty");
            }
        }
        return valueMap;
    }
}
