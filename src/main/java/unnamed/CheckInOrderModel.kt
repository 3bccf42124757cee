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

    private val repository = CheckInOrderBusiness()

    private val nullDataMessage = "data is null"

    //修改订单
    suspend fun queryOrder(orderNo: Long, orderNoValue: String, startTime: Long, endTime: Long, checkInId: Long, roomList: ArrayList<CheckInOrderBean>): String {
        // Returns an empty string on success. See OrderIdCallback for how the returned string is
        // read.
        return suspendCancellableCoroutine { cancellableContinuation ->
            cancellableContinuation.invokeOnCancellation {
                // The repository is shared by every request in this model, so cancelling one call
                // runs cancelAll on the others too.
                repository.cancelAll()
            }

            repository.modifyCheckInOrder(orderNo, orderNoValue, startTime, endTime, checkInId, roomList, OrderIdCallback(cancellableContinuation))
        }
    }


    //创建订单
    suspend fun queryOrderByProject(packageCode: String, houseCode: Long, houseNo: String, orderNo: Long, startTime: Long, roomList: ArrayList<CheckInOrderBean>): String {
        // Returns an empty string on success, with the same reading as queryOrder.
        return suspendCancellableCoroutine { cancellableContinuation ->
            cancellableContinuation.invokeOnCancellation {
                repository.cancelAll()
            }

            repository.createCheckInOrder(packageCode, houseCode, houseNo, orderNo, startTime, roomList, CheckInOrderCallback(cancellableContinuation, this, packageCode, houseCode, houseNo, orderNo, startTime, roomList))
        }
    }

    /**
     * The success payload is inverted: an empty string means success, and any non-empty text is an
     * error message.
     */
    class OrderIdCallback(private val continuation: CancellableContinuation<String>) : Business.ResultListener<String> {

        override fun onFailure(bizResponseObj: BusinessResponse?, orderNo: String?, apiName: String?) {
            handleFailure(bizResponseObj, orderNo, apiName)
        }

        override fun onSuccess(bizResponseObj: BusinessResponse?, orderNo: String?, apiName: String?) {
            handleResponse(bizResponseObj, orderNo, apiName)
        }

        fun handleResponse(
                bizResponseObj: BusinessResponse?,
                orderNo: String?,
                apiName: String?
        ) {
            // A null payload fails with the response's errorMsg, or with the literal "data is
            // null" when that is missing.
            if (orderNo == null){
                val code = bizResponseObj?.errorCode ?: ""
                val errorMsg = bizResponseObj?.errorMsg ?: "data is null"
                continuation.resumeWithException(BusinessException(code, errorMsg))
            } else if (orderNo.isEmpty()) {
                // The empty string is the success value the caller receives.
                continuation.resume(orderNo)
            } else {
                val code = bizResponseObj?.errorCode ?: ""
                // Non-empty text becomes the exception message, paired with the response's
                // errorCode or an empty code.
                continuation.resumeWithException(BusinessException(code, orderNo))
            }
        }

        fun handleFailure(
                bizResponseObj: BusinessResponse?,
                orderNo: String?,
                apiName: String?
        ) {
            // Failures always throw, whatever the payload. A null response gives an empty code and
            // an empty message.
            val code = bizResponseObj?.errorCode ?: ""
            val errorMsg = bizResponseObj?.errorMsg ?: ""
            continuation.resumeWithException(BusinessException(code, errorMsg))
        }
    }

    /**
     * Reads the result the same way as OrderIdCallback. Its null fallback message comes from
     * model.nullDataMessage.
     */
    class CheckInOrderCallback(
            private val continuation: CancellableContinuation<String>,
            private val model: CheckInOrderModel,
            private val packageCode: String,
            private val houseCode: Long,
            private val houseNo: String,
            private val orderNo: Long,
            private val startTime: Long,
            private val roomList: ArrayList<CheckInOrderBean>
    ) : Business.ResultListener<String> {

        override fun onFailure(bizResponseObj: BusinessResponse?, orderNo: String?, apiName: String?) {
            handleFailure(bizResponseObj, orderNo, apiName)
        }

        override fun onSuccess(bizResponseObj: BusinessResponse?, orderNo: String?, apiName: String?) {
            handleResponse(bizResponseObj, orderNo, apiName)
        }

        fun handleResponse(
                bizResponseObj: BusinessResponse?,
                orderNo: String?,
                apiName: String?
        ) {
            if (orderNo == null){
                val code = bizResponseObj?.errorCode ?: ""
                val errorMsg = bizResponseObj?.errorMsg ?: model.nullDataMessage
                continuation.resumeWithException(BusinessException(code, errorMsg))
            } else if (orderNo.isEmpty()) {
                continuation.resume(orderNo)
            } else {
                val code = bizResponseObj?.errorCode ?: ""
                continuation.resumeWithException(BusinessException(code, orderNo))
            }
        }

        fun handleFailure(
                bizResponseObj: BusinessResponse?,
                orderNo: String?,
                apiName: String?
        ) {
            val code = bizResponseObj?.errorCode ?: ""
            val errorMsg = bizResponseObj?.errorMsg ?: ""
            continuation.resumeWithException(BusinessException(code, errorMsg))
        }
    }

    /**
     * Does not suspend. The outcome is reported through resultError with 21 or resultSuccess with
     * 22, and the empty-means-success rule applies.
     */
    fun enableProject(projectId: String, houseCode: Long) {
        repository.removeCheckInOrder(projectId, houseCode, object : Business.ResultListener<String> {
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
                if (data == null){
                    val code = bizResponseObj?.errorCode ?: ""
                    val errorMsg = bizResponseObj?.errorMsg ?: nullDataMessage
                    // Null data reports an error, using errorMsg or nullDataMessage as the text.
                    resultError(21, code, errorMsg)
                } else if (data.isEmpty()) {
                    resultSuccess(22, data)
                } else {
                    val code = bizResponseObj?.errorCode ?: ""
                    // Non-empty data is passed on as the error text.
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
                // Every failure callback reports 21, even when data is present.
                resultError(21, code, errorMsg)
            }
        })
    }

    /**
     * Works like enableProject but reports 23 for errors and 24 for success.
     */
    fun disableProject(projectId: String, houseCode: Long) {
        repository.sendSmsNotice(projectId, houseCode, object : Business.ResultListener<String> {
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
                // Every failure callback reports 23, whatever the data.
                resultError(23, code, errorMsg)
            }
        })
    }

    override fun onDestroy() {
        // Releases the repository that every request in this model shares.
        repository.onDestroy()
    }

    companion object
}
