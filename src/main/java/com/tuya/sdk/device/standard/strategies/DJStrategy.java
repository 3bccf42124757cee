/*
 * Singleton conversion strategy that fills dp templates exactly as DefaultStrategy does, since its
 * only override passes every argument to the parent.
 */
package com.tuya.sdk.device.standard.strategies;

import java.util.Map;

public class DJStrategy extends DefaultStrategy {
    private static volatile DJStrategy djStrategy;

    public static IFunctionStrategy getInstance() {
        if (null == djStrategy) {
            // Locks on DefaultStrategy.class, the same monitor DefaultStrategy.getInstance uses,
            // so both singletons are created under one lock.
            synchronized (DefaultStrategy.class) {
                if (null == djStrategy) {
                    djStrategy = new DJStrategy();
                }
            }
        }
        return djStrategy;

    }

    @Override
    public Map<String, Object> convert(String dpId, Object dpValue, String strategyValue) {
        return super.convert(dpId, dpValue, strategyValue);
    }
}
