// Stand-in for the vendor SDK's network.Business: hands each request (API name, version, post
// data, the signed-in user's uid) to the in-process cloud (cloud/HotelCloud) and delivers the
// reply to the listener on the main thread, parsed with fastjson into the class the caller asks for.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.cloud.CloudException;
import com.tuya.smart.android.network.cloud.HotelCloud;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.function.Function;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void asyncRequest(ApiParams params, final Class<T> clazz, ResultListener<T> listener) {
        request(params, listener, json -> parse(json, clazz));
    }

    public <T> void asyncArrayList(ApiParams params, final Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        request(params, listener, json -> json == null ? null : new ArrayList<>(JSON.parseArray(json, clazz)));
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, listener);
    }

    /** Drops the replies of this object's requests that have not reached their listeners yet. */
    public void cancelAll() {
        mainHandler.removeCallbacksAndMessages(this);
    }

    public void onDestroy() {
        cancelAll();
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        if (clazz == String.class) {
            Object value = JSON.parse(json);
            return (T) (value instanceof String ? value : json);
        }
        if (clazz == boolean.class) {
            clazz = (Class<T>) Boolean.class;
        }
        return JSON.parseObject(json, clazz);
    }

    private <T> void request(ApiParams params, final ResultListener<T> listener, Function<String, T> parser) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String uid = user == null ? null : user.getUid();
        String api = params.getApiName();
        BusinessResponse response;
        T bean = null;
        try {
            // In this stub the cloud call runs at once on the calling thread, and only the
            // delivery of the reply waits for the main thread; the SDK's asyncRequest instead
            // sends a network request off the caller's thread.
            Object result = HotelCloud.get().call(api, params.getApiVersion(), params.getPostData(), uid);
            String json = result == null ? null : JSON.toJSONString(result);
            response = new BusinessResponse(true, null, null, json);
            bean = parser.apply(json);
        } catch (CloudException e) {
            response = new BusinessResponse(false, e.getCode(), e.getMessage(), null);
            INeedLoginWithTypeListener needLogin = TuyaHomeSdk.getNeedLoginWithTypeListener();
            if ("USER_SESSION_INVALID".equals(e.getCode()) && needLogin != null) {
                // the session is gone: whoever set the need-login listener takes the user to sign-in
                mainHandler.post(() -> needLogin.onNeedLogin(TuyaSdk.getApplication(), 0));
            }
        } catch (RuntimeException e) {
            // a reply that does not fit the class asked for, or a request the cloud could not read
            response = new BusinessResponse(false, "SYSTEM_ERROR", String.valueOf(e.getMessage()), null);
        }
        if (listener == null) {
            return;
        }
        final BusinessResponse reply = response;
        final T value = bean;
        mainHandler.postAtTime(() -> {
            if (reply.isSuccess()) {
                listener.onSuccess(reply, value, api);
            } else {
                listener.onFailure(reply, null, api);
            }
        }, this, SystemClock.uptimeMillis());
    }
}
