// Stand-in for the vendor's remote-config service com.tuya.smart.tuyatangramapi.TangramApiService:
// a registered service answers config values by path; with none registered callers use their own
// defaults.
package com.tuya.smart.tuyatangramapi;

import unnamed.BaseService;

public abstract class TangramApiService extends BaseService {

    /**
     * The config found under the given path.
     */
    public abstract Config path(String path);

    public interface Config {
        boolean valueBoolean(String key, boolean defValue);
    }
}
