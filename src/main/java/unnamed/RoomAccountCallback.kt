/*
 * Adapts the Boolean listener of the code-check request to an IResultCallback, forwarding the
 * response's error code and message on failure; a null bizResponse reaches no callback.
 */
package unnamed

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.sdk.api.IResultCallback

class RoomAccountCallback(private val callback: IResultCallback?) :
    Business.ResultListener<Boolean> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        handleFailure(bizResponse, bizResult, apiName)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        handleSuccess(bizResponse, bizResult, apiName)
    }
private fun handleSuccess(
    bizResponse: BusinessResponse?,
    bizResult: Boolean?,
    apiName: String?
) {
    // The Boolean result is not read, so any successful reply, even one carrying false, reaches
    // onSuccess().
    callback?.onSuccess()
}

private fun handleFailure(
    bizResponse: BusinessResponse?,
    bizResult: Boolean?,
    apiName: String?
) {
    bizResponse?.apply {
        callback?.onError(errorCode, errorMsg)
    }
}
}
