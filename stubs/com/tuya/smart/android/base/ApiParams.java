// Stand-in for the vendor SDK's request description (com.tuya.smart.android.base.ApiParams):
// an API name and version, the post data, and whether the request needs a signed-in session.
package com.tuya.smart.android.base;

import com.alibaba.fastjson.JSONObject;

public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final String countryCode;
    private final JSONObject postData = new JSONObject();
    private boolean sessionRequire = true;

    public ApiParams(String apiName, String apiVersion) {
        this(apiName, apiVersion, null);
    }

    public ApiParams(String apiName, String apiVersion, String countryCode) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.countryCode = countryCode;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public JSONObject getPostData() {
        return postData;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public boolean getSessionRequire() {
        return sessionRequire;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    /** Replies are never cached here. */
    public void setShouldCache(boolean shouldCache) {
    }
}
