/*
 * Adapts a String network listener, used by logout, to an ITuyaResultCallback<String>. Success
 * hands the text on as is, including null, and failure forwards the response's error code and
 * message. Unlike the other callbacks here, bizResponse is typed non-null, and a null wrapped
 * callback ignores both paths.
 */
package unnamed

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

class StringResultCallback(private val callback: ITuyaResultCallback<String>?) :
    Business.ResultListener<String> {
    override fun onFailure(bizResponse: BusinessResponse, bizResult: String?, apiName: String?) {
        handleFailure(bizResponse, bizResult, apiName)
    }

    override fun onSuccess(bizResponse: BusinessResponse, bizResult: String?, apiName: String?) {
       handleSuccess(bizResponse, bizResult, apiName)
    }

private fun handleFailure(
    bizResponse: BusinessResponse,
    bizResult: String?,
    apiName: String?
) {
    callback?.apply {
       onError(bizResponse.errorCode, bizResponse.errorMsg)
    }
}

private fun handleSuccess(
    bizResponse: BusinessResponse,
    bizResult: String?,
    apiName: String?
) {
    callback?.apply {
        onSuccess(bizResult)
    }
}
}
