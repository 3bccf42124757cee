/*
 * Each suspend function starts one HotelRoomBusiness request and suspends until a listener resumes
 * it, so the caller gets either a normal return or a thrown BusinessException. All requests share
 * one business object. Cancelling any waiting coroutine calls cancelAll on it, which stops every
 * request in flight in this model, not just that coroutine's own.
 */
package unnamed

import android.content.Context
import com.tuya.hotel.room.state.bean.CheckInOrderDetailBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Wraps callback-based HotelRoomBusiness calls as cancellable suspend functions. Each listener
 * path resumes its continuation once, with either a value or a BusinessException.
 */
class RoomStateModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {
    /**
     * One instance for the whole model, so cancelAll and onDestroy reach every query.
     */
    private val business = HotelRoomBusiness()
    /**
     * Fallback error message when a request reports success but returns no data.
     */
    internal val emptyMessage = "data is null"

    /**
     * The result is RoomOrders mapped from the room beans; an empty room list resumes with a new
     * empty list and never calls the mapper.
     */
    suspend fun queryRoomStates(storeId: String, beginDate: Long, endDate: Long, roomNo: String = ""): ArrayList<RoomOrders> = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            // A resume that arrives after cancellation is ignored by the continuation, so the
            // listeners need no check of their own.
            business.cancelAll()
        }
        continuation.runRequest(storeId, beginDate, endDate, roomNo)
    }

    /**
     * Declared on the continuation, so resume and resumeWithException inside the listener act on
     * this call's continuation.
     */
    private fun CancellableContinuation<ArrayList<RoomOrders>>.runRequest(storeId: String, beginDate: Long, endDate: Long, roomNo: String) {
        business.queryRoomStates(storeId, beginDate, endDate, roomNo, object : Business.ResultListener<ArrayList<RoomBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, bizData: ArrayList<RoomBean>?, apiName: String?) {
                // Without a response, both the code and the message are empty strings.
                val code = businessResponse?.errorCode ?: ""
                val msg = businessResponse?.errorMsg ?: ""
                resumeWithException(BusinessException(code, msg))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, bizData: ArrayList<RoomBean>?, apiName: String?) {
                // A null list is an error, while an empty list is a valid result of no rooms.
                if (bizData == null) {
                    val code = businessResponse?.errorCode ?: ""
                    val msg = businessResponse?.errorMsg ?: emptyMessage
                    resumeWithException(BusinessException(code, msg))
                } else if (bizData.isEmpty()) {
                    resume(ArrayList())
                } else {
                    resume(RoomStateMapper.toRoomEntities(bizData) as ArrayList<RoomOrders>)
                }
            }
        })
    }

    suspend fun queryCheckInOrderDetail(projectId: String, checkinId: Long) = suspendCancellableCoroutine<CheckInOrderDetailBean> { continuation ->
        continuation.invokeOnCancellation {
            business.cancelAll()
        }
        business.queryCheckInDetail(projectId, checkinId, CheckInOrderDetailListener(continuation, this, projectId, checkinId))
    }

    suspend fun cleanRoom(roomId: Long, checkinId: Long) = suspendCancellableCoroutine<String> { continuation ->
        continuation.invokeOnCancellation {
            business.cancelAll()
        }
        business.cleanRoom(roomId, checkinId, StringResultListener(continuation, this, roomId, checkinId))
    }

    /**
     * Tears down the shared business behind every query in this model.
     */
    override fun onDestroy() {
        business.onDestroy()
    }

}
