/*
 * Wraps the check-in order requests of CheckInOrderBusiness in two styles. modifyOrder and
 * createOrder suspend the calling coroutine and turn the listener callback into either a returned
 * string or a thrown BusinessException. removeOrder and sendSmsNotice return at once and report
 * their outcome later through BaseModel's resultError and resultSuccess with numeric codes. Every
 * listener reads the response the same way: null data is an error, an empty string is success, and
 * a non-empty string is used as an error message. Cancelling a suspended call calls cancelAll on
 * the shared repository, and onDestroy forwards teardown to it.
 */
package unnamed

import android.content.Context
import com.tuya.hotel.room.state.bean.CheckInOrderBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CheckInOrderModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {

    /**
     * Shared by all four request methods, by both cancellation handlers and by onDestroy.
     */
    private val repository = CheckInOrderBusiness()

    /**
     * Fallback message for when the server sends null data and the response carries no errorMsg.
     * The anonymous listeners read it directly, and CreateOrderCallback reads it through its model
     * reference.
     */
    private val nullDataMessage = "data is null"

    //修改订单
    suspend fun modifyOrder(modifyTime: Long, projectId: String, checkinId: Long, checkinTime: Long, checkoutTime: Long, orders: ArrayList<CheckInOrderBean>): String {
        // Returns an empty string on success. See ModifyOrderCallback for how the returned string is
        // read.
        return suspendCancellableCoroutine { cancellableContinuation ->
            cancellableContinuation.invokeOnCancellation {
                // Runs only if the coroutine is cancelled before a callback resumes it. It calls
                // cancelAll on the repository, not a cancel for this one request.
                repository.cancelAll()
            }

            // The listener holds the continuation, so the coroutine stays suspended until
            // onSuccess or onFailure resumes it.
            repository.modifyCheckInOrder(modifyTime, projectId, checkinId, checkinTime, checkoutTime, orders, ModifyOrderCallback(cancellableContinuation))
        }
    }


    //创建订单
    suspend fun createOrder(projectId: String, roomId: Long, source: String, checkinTime: Long, checkoutTime: Long, orders: ArrayList<CheckInOrderBean>): String {
        // Returns an empty string on success, with the same reading as modifyOrder.
        return suspendCancellableCoroutine { cancellableContinuation ->
            cancellableContinuation.invokeOnCancellation {
                // Same cancellation handling as modifyOrder.
                repository.cancelAll()
            }

            // Here this is the enclosing model, because the suspendCancellableCoroutine block has
            // no receiver. CreateOrderCallback reads nullDataMessage from it.
            repository.createCheckInOrder(projectId, roomId, source, checkinTime, checkoutTime, orders, CreateOrderCallback(cancellableContinuation, this, projectId, roomId, source, checkinTime, checkoutTime, orders))
        }
    }

    /**
     * Bridges a Business.ResultListener onto a String continuation. Each callback resumes it once,
     * either with a value or with a BusinessException.
     */
    class ModifyOrderCallback(private val continuation: CancellableContinuation<String>) : Business.ResultListener<String> {

        override fun onFailure(bizResponseObj: BusinessResponse?, result: String?, apiName: String?) {
            handleFailure(bizResponseObj, result, apiName)
        }

        override fun onSuccess(bizResponseObj: BusinessResponse?, result: String?, apiName: String?) {
            handleResponse(bizResponseObj, result, apiName)
        }

        fun handleResponse(
                bizResponseObj: BusinessResponse?,
                result: String?,
                apiName: String?
        ) {
            // Null result: the code and message come from the response, and the message falls back
            // to a fixed text. For example, with no response object this throws
            // BusinessException("", "data is null").
            if (result == null){
                val code = bizResponseObj?.errorCode ?: ""
                val errorMsg = bizResponseObj?.errorMsg ?: "data is null"
                continuation.resumeWithException(BusinessException(code, errorMsg))
            } else if (result.isEmpty()) {
                // An empty string is the only value that counts as success, and it is what the
                // suspended caller receives.
                continuation.resume(result)
            } else {
                // A non-empty result is not returned; it becomes the exception message. For
                // example, result "room busy" with errorCode "E1" throws BusinessException("E1",
                // "room busy").
                val code = bizResponseObj?.errorCode ?: ""
                continuation.resumeWithException(BusinessException(code, result))
            }
        }

        fun handleFailure(
                bizResponseObj: BusinessResponse?,
                result: String?,
                apiName: String?
        ) {
            // Failures always throw. With no response object, both the code and the message are
            // empty strings.
            val code = bizResponseObj?.errorCode ?: ""
            val errorMsg = bizResponseObj?.errorMsg ?: ""
            continuation.resumeWithException(BusinessException(code, errorMsg))
        }
    }

    /**
     * Reads the result the same way as ModifyOrderCallback. Its null fallback message comes from
     * model.nullDataMessage.
     */
    class CreateOrderCallback(
            private val continuation: CancellableContinuation<String>,
            private val model: CheckInOrderModel,
            private val projectId: String,
            private val roomId: Long,
            private val source: String,
            private val checkinTime: Long,
            private val checkoutTime: Long,
            private val orders: ArrayList<CheckInOrderBean>
    ) : Business.ResultListener<String> {

        override fun onFailure(bizResponseObj: BusinessResponse?, result: String?, apiName: String?) {
            handleFailure(bizResponseObj, result, apiName)
        }

        override fun onSuccess(bizResponseObj: BusinessResponse?, result: String?, apiName: String?) {
            handleResponse(bizResponseObj, result, apiName)
        }

        fun handleResponse(
                bizResponseObj: BusinessResponse?,
                result: String?,
                apiName: String?
        ) {
            if (result == null){
                val code = bizResponseObj?.errorCode ?: ""
                val errorMsg = bizResponseObj?.errorMsg ?: model.nullDataMessage
                continuation.resumeWithException(BusinessException(code, errorMsg))
            } else if (result.isEmpty()) {
                continuation.resume(result)
            } else {
                val code = bizResponseObj?.errorCode ?: ""
                continuation.resumeWithException(BusinessException(code, result))
            }
        }

        fun handleFailure(
                bizResponseObj: BusinessResponse?,
                result: String?,
                apiName: String?
        ) {
            val code = bizResponseObj?.errorCode ?: ""
            val errorMsg = bizResponseObj?.errorMsg ?: ""
            continuation.resumeWithException(BusinessException(code, errorMsg))
        }
    }

    /**
     * Returns immediately. The outcome arrives only through resultError with 21 or resultSuccess
     * with 22, not through a return value.
     */
    fun removeOrder(projectId: String, checkinId: Long) {
        repository.removeCheckInOrder(projectId, checkinId, object : Business.ResultListener<String> {
            override fun onFailure(bizResponseObj: BusinessResponse?, data: String?, apiName: String?) {
                handleFailure(bizResponseObj, data, apiName)
            }

            override fun onSuccess(bizResponseObj: BusinessResponse?, data: String?, apiName: String?) {
                handleResponse(bizResponseObj, data, apiName)
            }

            fun handleResponse(
                    bizResponseObj: BusinessResponse?,
                    data: String?,
                    apiName: String?
            ) {
                // Uses the same three-way reading as the suspending callbacks, mapped to codes.
                // Null data or non-empty data gives resultError(21, ...), and empty data gives
                // resultSuccess(22, "").
                if (data == null){
                    val code = bizResponseObj?.errorCode ?: ""
                    val errorMsg = bizResponseObj?.errorMsg ?: nullDataMessage
                    resultError(21, code, errorMsg)
                } else if (data.isEmpty()) {
                    resultSuccess(22, data)
                } else {
                    val code = bizResponseObj?.errorCode ?: ""
                    resultError(21, code, data)
                }
            }

            fun handleFailure(
                    bizResponseObj: BusinessResponse?,
                    data: String?,
                    apiName: String?
            ) {
                val code = bizResponseObj?.errorCode ?: ""
                val errorMsg = bizResponseObj?.errorMsg ?: ""
                // A failure callback also reports 21, with empty strings when there is no response
                // object.
                resultError(21, code, errorMsg)
            }
        })
    }

    /**
     * Works like removeOrder but reports 23 for errors and 24 for success.
     */
    fun sendSmsNotice(projectId: String, checkinOrderId: Long) {
        repository.sendSmsNotice(projectId, checkinOrderId, object : Business.ResultListener<String> {
            override fun onFailure(bizResponseObj: BusinessResponse?, data: String?, apiName: String?) {
                handleFailure(bizResponseObj, data, apiName)
            }

            override fun onSuccess(bizResponseObj: BusinessResponse?, data: String?, apiName: String?) {
                handleResponse(bizResponseObj, data, apiName)
            }

            fun handleResponse(
                    bizResponseObj: BusinessResponse?,
                    data: String?,
                    apiName: String?
            ) {
                // Null data falls back to nullDataMessage, a non-empty string becomes the error
                // message, and only an empty string reaches resultSuccess.
                if (data == null){
                    val code = bizResponseObj?.errorCode ?: ""
                    val errorMsg = bizResponseObj?.errorMsg ?: nullDataMessage
                    resultError(23, code, errorMsg)
                } else if (data.isEmpty()) {
                    resultSuccess(24, data)
                } else {
                    val code = bizResponseObj?.errorCode ?: ""
                    resultError(23, code, data)
                }
            }

            fun handleFailure(
                    bizResponseObj: BusinessResponse?,
                    data: String?,
                    apiName: String?
            ) {
                val code = bizResponseObj?.errorCode ?: ""
                val errorMsg = bizResponseObj?.errorMsg ?: ""
                resultError(23, code, errorMsg)
            }
        })
    }

    override fun onDestroy() {
        // Forwards teardown to the shared repository; the model holds no other changing state.
        repository.onDestroy()
    }

    companion object
}
