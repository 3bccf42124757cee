// Stand-in for the vendor SDK's user instance (TuyaHomeSdk.getUserInstance()): keeps the signed-in
// user as JSON in the app's preferences and sends the SDK's own account requests to the cloud.
package com.tuya.smart.home.sdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;

class UserInstance implements ITuyaUser {
    private static final String KEY = "sdk_user";
    private final Business business = new Business();

    @Override
    public User getUser() {
        String json = PreferencesUtil.getString(KEY);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, User.class);
    }

    @Override
    public boolean isLogin() {
        User user = getUser();
        return user != null && !TextUtils.isEmpty(user.getSid());
    }

    @Override
    public void saveUser(User user) {
        PreferencesUtil.set(KEY, user == null ? null : JSON.toJSONString(user));
    }

    @Override
    public void loginSuccess(User user) {
        saveUser(user);
    }

    @Override
    public void removeUser() {
        PreferencesUtil.remove(KEY);
    }

    @Override
    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        ApiParams params = new ApiParams("sdk.user.mobile.code.login", "1.0", countryCode);
        params.setSessionRequire(false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", phone);
        params.putPostData("code", code);
        business.asyncRequest(params, User.class, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse r, User user, String api) {
                callback.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse r, User user, String api) {
                loginSuccess(user);
                callback.onSuccess(user);
            }
        });
    }

    @Override
    public void registerWithUserName(String countryCode, String userName, String password, String code,
                                     String type, IRegisterCallback callback) {
        ApiParams params = new ApiParams("sdk.user.register", "1.0", countryCode);
        params.setSessionRequire(false);
        params.putPostData("countryCode", countryCode);
        params.putPostData("userName", userName);
        params.putPostData("password", password);
        params.putPostData("code", code);
        business.asyncRequest(params, User.class, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse r, User user, String api) {
                callback.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse r, User user, String api) {
                loginSuccess(user);
                callback.onSuccess(user);
            }
        });
    }

    @Override
    public void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback) {
        ApiParams params = new ApiParams("sdk.user.mobile.bind.code.send", "1.0", countryCode);
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", phone);
        business.asyncRequest(params, Boolean.class, resultListener(callback));
    }

    @Override
    public void bindMobile(String countryCode, String phone, String code, IResultCallback callback) {
        ApiParams params = new ApiParams("sdk.user.mobile.bind", "1.0", countryCode);
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", phone);
        params.putPostData("code", code);
        business.asyncRequest(params, Boolean.class, resultListener(callback));
    }

    @Override
    public void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback) {
        ApiParams params = new ApiParams("sdk.user.region.list", "1.0", countryCode);
        params.setSessionRequire(false);
        params.putPostData("countryCode", countryCode);
        business.asyncRequest(params, Region.class, new Business.ResultListener<Region>() {
            @Override
            public void onFailure(BusinessResponse r, Region region, String api) {
                callback.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse r, Region region, String api) {
                callback.onSuccess(region);
            }
        });
    }

    private static Business.ResultListener<Boolean> resultListener(IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse r, Boolean ok, String api) {
                callback.onError(r.getErrorCode(), r.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse r, Boolean ok, String api) {
                callback.onSuccess();
            }
        };
    }
}
