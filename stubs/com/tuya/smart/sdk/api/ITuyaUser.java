// Stand-in for the vendor SDK's sdk.api.ITuyaUser: the signed-in user and the account requests
// that the SDK makes on the app's behalf.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    User getUser();

    boolean isLogin();

    void saveUser(User user);

    void loginSuccess(User user);

    void removeUser();

    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void registerWithUserName(String countryCode, String userName, String password, String code, String type, IRegisterCallback callback);

    void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback);

    void bindMobile(String countryCode, String phone, String code, IResultCallback callback);

    void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback);
}
