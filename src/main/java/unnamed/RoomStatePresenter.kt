/*
 * Presents room state, cleaning, license and brand contact data to a RoomStateContract.View. Each
 * suspend method calls one lazily built model and forwards the result to one view call. It turns a
 * BusinessException into showError with that exception's message, and other exceptions propagate
 * to the caller.
 */
package unnamed

import android.content.Context
import com.tuya.hotel.room.state.mvp.contract.RoomStateContract
import com.tuya.smart.android.mvp.presenter.BasePresenter

class RoomStatePresenter(
    private val ctx: Context,
    private val view: RoomStateContract.View
) : BasePresenter(ctx), RoomStateContract.Presenter {

    /**
     * Created on first use with the base presenter's mHandler; onDestroy reads it, so destroying
     * an unused presenter builds it first.
     */
    private val roomModel: RoomStateModel by lazy { RoomStateModel(ctx, mHandler) }
    private val hotelRoomModel: RoomInfoModel by lazy { RoomInfoModel(ctx) }

    override fun onDestroy() {
        super.onDestroy()
        roomModel.onDestroy()
    }

    suspend fun loadRooms(projectId: String) {
        // The query window runs from offset -2 to offset 11 days, as CalendarHelper computes them.
        val startDate = CalendarHelper.getMillisAfterDays(-2)
        val endDate = CalendarHelper.getMillisAfterDays(11)
        try {
            val roomList: List<RoomOrders> = roomModel.queryRoomStates(projectId, startDate, endDate)
            // An empty or null result only hides the loading indicator, and showRoomList is not
            // called.
            if (roomList.isNullOrEmpty()) {
                view.hideLoading()
            } else {
                view.showRoomList(roomList)
            }
        } catch (e: BusinessException) {
            view.showError(e.errorMsg)
        }
    }

    suspend fun syncRoomStatus(roomId: Long, checkinId: Long) {
        try {
            roomModel.cleanRoom(roomId, checkinId)
            view.showRoomCleaned()
        } catch (e: BusinessException) {
            view.showError(e.errorMsg)
        }
    }

    suspend fun loadLicense(key: String, value: String) {
        try {
            val result = hotelRoomModel.fetchLicense(key, value)
            view.showLicense(result)
        } catch (e: BusinessException) {
            view.showError(e.errorMsg)
        }
    }

    suspend fun loadBrandContact() {
        try {
            val result = hotelRoomModel.fetchBrandContact()
            view.showBrandContact(result)
        } catch (e: BusinessException) {
            view.showError(e.errorMsg)
        }
    }
}
