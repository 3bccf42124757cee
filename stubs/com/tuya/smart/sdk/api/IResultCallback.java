// Stand-in for the vendor SDK's sdk.api.IResultCallback: the outcome of a request with no result.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
