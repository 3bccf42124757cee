/*
 * Turns the callback-based network request for check-in order detail into a suspended coroutine.
 * The caller passes in its CancellableContinuation. Whichever of onSuccess or onFailure the
 * network layer calls resumes that continuation, either with the detail bean or with a
 * BusinessException.
 */
package unnamed

import com.tuya.hotel.room.state.bean.CheckInOrderDetailBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class CheckInOrderDetailListener(
        private val continuation: CancellableContinuation<CheckInOrderDetailBean>,
        private val model: RoomStateModel,
        private val projectId: String?,
        private val checkinId: Long
) : Business.ResultListener<CheckInOrderDetailBean> {
    override fun onSuccess(businessResponse: BusinessResponse?, bizData: CheckInOrderDetailBean?, apiName: String?) {
        handleResult(businessResponse, bizData)
    }

    override fun onFailure(businessResponse: BusinessResponse?, bizData: CheckInOrderDetailBean?, apiName: String?) {
        handleFailure(businessResponse, bizData)
    }

    fun handleResult(businessResponse: BusinessResponse?, data: CheckInOrderDetailBean?) {
        // A success callback with no payload still counts as an error: it uses the response's
        // message, or the model's emptyMessage when the response has none.
        if (data == null) {
            val code = businessResponse?.errorCode ?: ""
            val msg = businessResponse?.errorMsg ?: model.emptyMessage
            continuation.resumeWithException(BusinessException(code, msg))
        } else {
            continuation.resume(data)
        }
    }

    fun handleFailure(businessResponse: BusinessResponse?, data: CheckInOrderDetailBean?) {
        // A failure ignores any payload and uses only the response's code and message.
        val code = businessResponse?.errorCode ?: ""
        val msg = businessResponse?.errorMsg ?: ""
        continuation.resumeWithException(BusinessException(code, msg))
    }
}
