/*
 * Sends the "tuya.m.language.update" API request for the current language bucket and passes the
 * returned ResourceUrlBean to a caller-supplied callback. The request runs asynchronously through
 * Business and does not require a session.
 */
package com.tuya.smart.dynamic.string.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dynamic.string.bean.ResourceUrlBean;

import unnamed.LanguageBucketManager;

public class StringSourceBusiness extends Business {


    public void requestLanguageUpdate(final RequestCallback requestCallback) {
        ApiParams apiParams = new ApiParams("tuya.m.language.update", "1.0");
        String bucket = LanguageBucketManager.getInstance().getLanguageBucket();
        // With no bucket the method returns without sending a request, so the callback is never
        // called.
        if (TextUtils.isEmpty(bucket)) {
            L.d("StringSourceBusiness", "--language bucket-is-null-");
            return;
        }
        apiParams.putPostData("languageBucket", bucket);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, ResourceUrlBean.class, new ResultListener<ResourceUrlBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ResourceUrlBean bean, String errorMsg) {
                // A failure is only logged and the callback is not invoked, so a caller waiting on
                // it gets no signal.
                L.d("StringSourceBusiness","-fail-businessResponse-"+businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ResourceUrlBean bean, String errorMsg) {
                // A null callback is allowed: the request still runs, but its result is dropped.
                if (requestCallback != null) {
                    requestCallback.onGetLanguageBean(bean);
                }
            }
        });
    }

    public interface RequestCallback {
        void onGetLanguageBean(ResourceUrlBean resourceUrlBean);
    }
}
