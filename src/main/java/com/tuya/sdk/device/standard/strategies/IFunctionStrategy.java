/*
 * One implementation per strategy: callers pick one and pass the dp's code, value and template.
 */
package com.tuya.sdk.device.standard.strategies;

import java.util.Map;

/**
 * Turns a dp's value into the map to send, by the strategy's template.
 */
public interface IFunctionStrategy {
    Map<String, Object> convert(String dpCode, Object dpValue, String strategyValue);
}
