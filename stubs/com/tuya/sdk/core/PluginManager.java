// Stand-in for the vendor SDK's sdk.core.PluginManager: the SDK's registry of its parts by the
// interface they serve. The user part is there from the start (TuyaHomeSdk's user); a plugin adds
// its own parts through registerService.
package com.tuya.sdk.core;

import android.app.Application;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(ITuyaUserPlugin.class, (ITuyaUserPlugin) TuyaHomeSdk::getUserInstance);
    }

    /** The part registered for the interface, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    public abstract static class HolderPlugin {
        public abstract void initApplication(Application application);

        public abstract void configure();

        public abstract void execute();

        public abstract void dependency();

        protected <T> void registerService(Class<T> type, T service) {
            SERVICES.put(type, service);
        }
    }
}
