// Stand-in for the vendor SDK's network.TuyaApiParams: the same request description as ApiParams.
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;

public class TuyaApiParams extends ApiParams {
    public TuyaApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
