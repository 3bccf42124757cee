// Stand-in for the vendor SDK's user.api.ILoginCallback: the outcome of a sign-in.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
