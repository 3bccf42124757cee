/*
 * Fills a JSON template with a dp value. Each template key is copied into a new map: a key whose
 * value is the string "$" takes the dp value, and any other non-null value is kept as it is. The
 * instance is a lazily built, double-checked singleton.
 */
package com.tuya.sdk.device.standard.strategies;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

public class DefaultStrategy implements IFunctionStrategy {
    private static final String TAG = "Standard-DefaultStrategy";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DefaultStrategy defaultStrategy;

    public static IFunctionStrategy getInstance() {
        if (null == defaultStrategy) {
            synchronized (DefaultStrategy.class) {
                if (null == defaultStrategy) {
                    defaultStrategy = new DefaultStrategy();
                }
            }
        }
        return defaultStrategy;

    }

    @Override
    public Map<String, Object> convert(String dpId, Object dpValue, String strategyValue) {
        L.d(TAG, "strategyValue: " + strategyValue);
        Map<String, Object> valueMap = new HashMap<>();
        JSONObject jsonObject = JSON.parseObject(strategyValue);
        // A null, empty or blank template parses to null and gives an empty map.
        if (jsonObject == null) {
            return valueMap;
        }
        // Example: template {"switch":"$","mode":"auto"} with dpValue true yields {switch=true,
        // mode=auto}; JSON null values are dropped, while a "$" key is set even when dpValue is
        // null.
        for (String key : jsonObject.keySet()) {
            // "$" is a placeholder for the dp value itself
            if ("$".equals(jsonObject.get(key))) {
                valueMap.put(key, dpValue);
            } else {
                Object value = jsonObject.get(key);
                if (value != null) {
                    valueMap.put(key, value);
                    continue;
                }
            }
        }
        return valueMap;
    }


}
