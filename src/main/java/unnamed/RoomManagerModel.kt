/*
 * Turns two callback-based dashboard requests into suspend functions. Each call suspends the
 * coroutine, sends the request through one shared RoomDashboardBusiness, and is resumed by a
 * nested listener. That listener passes back either the parsed bean or a BusinessException.
 * Cancelling a waiting coroutine calls cancelAll on the shared instance rather than anything tied
 * to that single request, and onDestroy tears the instance down.
 */
package unnamed

import android.content.Context

import com.tuya.hotel.room.state.bean.RoomManagerResult
import com.tuya.room_dashboard_api.bean.OverviewStateBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 房间管理页面数据
 */
class RoomManagerModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {

    companion object

    /**
     * Shared by both queries and by onDestroy, so a cancel or destroy acts on this one instance
     * for both kinds of request.
     */
    private val api = RoomDashboardBusiness()


    /**
     * Suspends until the callback resumes it. pageSize defaults to 20, and the other filters are
     * passed to listCheckInOrders unchanged and in the same order.
     */
    suspend fun queryRoomManager(projectId: String, searchName: String, checkinTime: Long, checkoutTime: Long, source: String,
                                 checkinStatus: Int,
                                 pageNo: Int, pageSize: Int = 20): RoomManagerResult = suspendCancellableCoroutine {
        // Registered before the request is sent, so a cancel that arrives while waiting still
        // reaches the business instance.
        it.invokeOnCancellation {
            api.cancelAll()
        }
        api.listCheckInOrders(projectId, searchName, checkinTime, checkoutTime, source, checkinStatus, pageNo, pageSize, RoomManagerCallback(it))
    }

    suspend fun queryOverview(projectId: String): OverviewStateBean = suspendCancellableCoroutine {
        it.invokeOnCancellation {
            api.cancelAll()
        }
        api.getOverviewStatistics(projectId, OverviewCallback(it))
    }

    override fun onDestroy() {
        api.onDestroy()
    }

    /**
     * Bridges one listener to one continuation. Each callback path resumes it once, and a
     * continuation throws if it is resumed a second time, so each request must report only once.
     */
    class RoomManagerCallback(private val continuation: CancellableContinuation<RoomManagerResult>) :
        Business.ResultListener<RoomManagerResult> {
        override fun onSuccess(
            response: BusinessResponse?,
            result: RoomManagerResult?,
            s: String?
        ) {
            handleSuccess(response, result, s)
        }

        override fun onFailure(
            response: BusinessResponse?,
            result: RoomManagerResult?,
            s: String?
        ) {
            handleFailure(response, result, s)
        }

        private fun handleSuccess(
            response: BusinessResponse?,
            result: RoomManagerResult?,
            s: String?
        ) {
            // A success with a null body still counts as an error. The message falls back to data
            // is null when the response has none.
            if (result == null) {
                continuation.resumeWithException(
                    BusinessException(
                        response?.errorCode ?: "",
                        response?.errorMsg ?: "data is null"
                    )
                )
            } else {
                continuation.resume(result)
            }

        }

        private fun handleFailure(
            response: BusinessResponse?,
            result: RoomManagerResult?,
            s: String?
        ) {
            // Failure always resumes with an exception, with an empty code and message when the
            // response is null, so callers must catch BusinessException.
            continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: ""))
        }
    }


    /**
     * Works the same way as RoomManagerCallback, but for the overview statistics bean.
     */
    class OverviewCallback(private val continuation: CancellableContinuation<OverviewStateBean>):
        Business.ResultListener<OverviewStateBean> {
        override fun onSuccess(response: BusinessResponse?, bean: OverviewStateBean?, s: String?) {
            handleSuccess(response, bean, s)
        }

        override fun onFailure(response: BusinessResponse?, bean: OverviewStateBean?, s: String?) {
            handleFailure(response, bean, s)
        }

        private fun handleSuccess(
            response: BusinessResponse?,
            bean: OverviewStateBean?,
            s: String?
        ) {
            // As above, a missing bean on success becomes a BusinessException instead of a null
            // result.
            if (bean == null) {
                continuation.resumeWithException(
                    BusinessException(
                        response?.errorCode ?: "",
                        response?.errorMsg ?: "data is null"
                    )
                )
            } else {
                continuation.resume(bean)
            }

        }

        private fun handleFailure(
            response: BusinessResponse?,
            bean: OverviewStateBean?,
            s: String?
        ) {
            continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: ""))
        }
    }
}
