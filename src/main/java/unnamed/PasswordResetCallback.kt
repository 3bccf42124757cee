/*
 * Adapts the String listener of the password-change request to an IResetPasswordCallback. The
 * success text is dropped and only onSuccess() is signalled; failure forwards the response's error
 * code and message.
 */
package unnamed

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.api.IResetPasswordCallback

class PasswordResetCallback(private val callback: IResetPasswordCallback?) :
    Business.ResultListener<String> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
        handleFailure(bizResponse, bizResult, apiName)
    }
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
        handleSuccess(bizResponse, bizResult, apiName)
    }
private fun handleSuccess(
    bizResponse: BusinessResponse?,
    bizResult: String?,
    apiName: String?
) {
    callback?.onSuccess()
}

private fun handleFailure(
    bizResponse: BusinessResponse?,
    bizResult: String?,
    apiName: String?
) {
    // A failure with a null bizResponse reaches no callback.
    bizResponse?.apply {
        callback?.onError(errorCode, errorMsg)
    }
}
}
