/*
 * Runs room searches for a SearchContract.View along two paths. searchRooms and syncRoomStatus
 * call RoomStateModel directly and report to the view. handleMessage maps codes arriving on the
 * handler given to that model onto view calls. BusinessException messages reach showMessage.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.tuya.hotel.room.state.mvp.contract.SearchContract
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter

class SearchPresenter(
    private val ctx: Context,
    private val view: SearchContract.View
) : BasePresenter(ctx), SearchContract.Presenter {

    private val roomModel: RoomStateModel by lazy { RoomStateModel(ctx, mHandler) }

    /**
     * Every message must carry a Result in obj, since the cast runs before the code is checked;
     * unmatched codes are ignored here, and the base handler runs for all codes.
     */
    override fun handleMessage(msg: Message): Boolean {
        val result = msg.obj as Result
        when (msg.what) {
            257 -> {
                view.showMessage(result.error)
            }
            258 -> {
                // Code 258 expects result.obj to be an ArrayList of RoomOrders; the element type
                // is not checked at runtime.
                view.showSearchResults(result.obj as ArrayList<RoomOrders>)
            }
            261 -> {
                view.showMessage(result.error)
            }
            262 -> {
                view.showLoading()
            }
            263 -> {
                view.showNoResult()
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        roomModel.onDestroy()
    }

    suspend fun searchRooms(projectId: String, key: String) {
        val startDate = CalendarHelper.getMillisAfterDays(-2)
        val endDate = CalendarHelper.getMillisAfterDays(11)
        try {
            val result = roomModel.queryRoomStates(projectId, startDate, endDate, key)
            // A null or empty result shows the no-result view instead of an empty list.
            if (result.isNullOrEmpty()) {
                view.showNoResult()
            } else {
                view.showSearchResults(result)
            }
        } catch (e: BusinessException) {
            // Request errors go through showMessage, the same view call used for codes 257 and
            // 261.
            view.showMessage(e.errorMsg)
        }
    }

    suspend fun syncRoomStatus(roomId: Long, checkinId: Long) {
        try {
            roomModel.cleanRoom(roomId, checkinId)
            view.showLoading()
        } catch (e: BusinessException) {
            view.showMessage(e.errorMsg)
        }
    }

}
