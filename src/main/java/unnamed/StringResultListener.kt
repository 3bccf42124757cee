/*
 * Turns a network callback whose payload is a string into a coroutine result. onSuccess and
 * onFailure each resume the supplied continuation, either with the string or with a
 * BusinessException built from the response code and a message.
 */
package unnamed

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class StringResultListener(
        private val continuation: CancellableContinuation<String>,
        private val model: RoomStateModel,
        private val roomId: Long,
        private val checkinId: Long
) : Business.ResultListener<String> {
    override fun onSuccess(businessResponse: BusinessResponse?, bizData: String?, apiName: String?) {
        handleResult(businessResponse, bizData)
    }

    override fun onFailure(businessResponse: BusinessResponse?, bizData: String?, apiName: String?) {
        handleFailure(businessResponse, bizData)
    }

    // An empty result means success; a non-empty one is reported as the error message.
    fun handleResult(businessResponse: BusinessResponse?, data: String?) {
        // A null payload fails with the response's message, or with the model's emptyMessage when
        // the response has none.
        if (data == null) {
            val code = businessResponse?.errorCode ?: ""
            val msg = businessResponse?.errorMsg ?: model.emptyMessage
            continuation.resumeWithException(BusinessException(code, msg))
        } else if (data.isEmpty()) {
            continuation.resume(data)
        } else {
            // Here the returned text becomes the exception message, so a payload of "room
            // occupied" fails with that text rather than with the response's errorMsg.
            val code = businessResponse?.errorCode ?: ""
            continuation.resumeWithException(BusinessException(code, data))
        }
    }

    fun handleFailure(businessResponse: BusinessResponse?, data: String?) {
        val code = businessResponse?.errorCode ?: ""
        val msg = businessResponse?.errorMsg ?: ""
        continuation.resumeWithException(BusinessException(code, msg))
    }
}
