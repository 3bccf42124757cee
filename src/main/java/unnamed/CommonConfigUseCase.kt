/*
 * Sends one hotel-app config request through Business.asyncRequest. It relays the parsed
 * CommonConfigBean, or the reply's error code and message, to the login SDK callback.
 */
package unnamed

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.login.sdk.usecase.ITuyaUrlUseCase

/**
 * Fetches the app's common config (the privacy and service-agreement page addresses). Needs no
 * session, so the sign-in entry screen can use it.
 */
class CommonConfigUseCase : Business(), ITuyaUrlUseCase {
    override fun fetchConfigUrl(name: String?, callback: ICommonConfigCallback?) {
        val api = ApiParams("tuya.industry.hotel.app.common.config", "1.0")
        api.setSessionRequire(false)
        // The requested name is sent as the post field "name", and may be null.
        api.putPostData("name", name)
        asyncRequest(api, CommonConfigBean::class.java, object : ResultListener<CommonConfigBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: CommonConfigBean?, apiName: String?) {
                // A null response yields a null code and message, and a null callback drops both
                // outcomes.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: CommonConfigBean?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }
}
