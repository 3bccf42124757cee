// Stand-in for the vendor SDK's user.api.IResetPasswordCallback: the outcome of a password reset.
package com.tuya.smart.android.user.api;

public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String code, String error);
}
