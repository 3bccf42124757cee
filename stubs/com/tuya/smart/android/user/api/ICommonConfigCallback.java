// Stand-in for the vendor SDK's user.api.ICommonConfigCallback: the app's common configuration.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.CommonConfigBean;

public interface ICommonConfigCallback {
    void onSuccess(CommonConfigBean data);

    void onError(String errorCode, String errorMsg);
}
