// Stand-in for the vendor SDK's home.sdk.callback.ITuyaResultCallback: a result or an error.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
