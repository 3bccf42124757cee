/*
 * Turns the callback-based HotelBusiness requests into suspend functions. Each one wraps its call
 * in suspendCancellableCoroutine and passes the continuation to a listener class. That listener
 * resumes it with the result or with a BusinessException. Cancelling a caller calls cancelAll on
 * the single HotelBusiness that all three methods share.
 */
package unnamed

import android.content.Context
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.common.api.bean.UserRoleBean
import com.tuya.smart.android.mvp.model.BaseModel
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class HotelModel(ctx: Context): BaseModel(ctx) {

    private val business = HotelBusiness()

    /**
     * 拉取用户权限信息
     */
    suspend fun getUserRoles(projectId: String): ArrayList<UserRoleBean> = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            business.cancelAll()
        }
        business.fetchUserRoles(projectId, UserRoleListener(continuation))
    }

    /**
     * 加载店铺列表
     */
    suspend fun getStores(hotelUid: String): ArrayList<StoreBean> = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            business.cancelAll()
        }
        // A non-empty StoreCache list is returned at once and no request is sent.
        // StoreListListener fills that cache after a fetch, so later calls skip the network until
        // StoreCache.clear runs.
        val cachedStores = StoreCache.getStores()
        if (cachedStores != null && cachedStores.isNotEmpty()) {
            continuation.resume(cachedStores)
        } else {
            business.fetchHotels(hotelUid, StoreListListener(continuation))
        }
    }

    /**
     * 选择店铺
     */
    suspend fun chooseStore(projectId: String): String = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            business.cancelAll()
        }
        business.chooseHotel(projectId, ChosenListener(continuation, this, projectId))
    }

    /**
     * Passes the model's destruction on to its business object.
     */
    override fun onDestroy() {
        business.onDestroy()
    }
}
