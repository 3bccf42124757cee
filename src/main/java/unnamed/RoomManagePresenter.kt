/*
 * Forwards room-save and room-type requests to a lazily created RoomModel and turns messages
 * arriving on mHandler into calls on the view. The model is built with mHandler, and loadStore
 * also posts to it, so results reach the view through handleMessage. onDestroy shuts down both the
 * presenter and the model.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.tuya.hotel.housing.manage.contract.RoomManageContract
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.bean.RoomTypeBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter

class RoomManagePresenter(private var context: Context, private var view: RoomManageContract.View) :
    BasePresenter(), RoomManageContract.Presenter {

    /**
     * Built on first use. onDestroy reads it too, so it is created there if nothing used it
     * before.
     */
    val model: RoomModel by lazy { RoomModel(context, mHandler) }

    override fun handleMessage(msg: Message): Boolean {
        // This is null when obj has another type, such as the StoreBean sent with 8199; the error
        // branches then pass an empty string.
        val result = msg.obj as? Result
        when(msg.what) {
            8193 -> view.showRoomAdded()
            8194 -> view.showAddRoomError(if (result != null) {result.error} else "")
            8195 -> view.hideLoading()
            8196 -> view.showMessage(if (result != null) {result.error} else "")
            8197 -> view.showRoomTypes(result?.obj as? ArrayList<RoomTypeBean>)
            8198 -> view.showRoomTypesError(if (result != null) {result.error} else "")
            8199 -> view.showStore(msg.obj as? StoreBean)
        }
        return super.handleMessage(msg)
    }

    override fun loadStore() {
        // When the lookup returns null, nothing is posted and the view never receives showStore.
        val service = ServiceManager.getInstance().getService(HotelHelperService::class.java.name) as HotelHelperService?
        service?.let {
            val store = it.getStoreHelper(context).getCurrentStore()
            val msg = Message.obtain()
            msg.what = 8199
            msg.obj = store
            mHandler.sendMessage(msg)
        }

    }

    override fun saveRoom(projectId: String, roomBean: RoomBean, isEdit: Boolean) {
        model.saveRoom(projectId, roomBean, isEdit)
    }

    override fun loadRoomTypes() {
        model.loadRoomTypes()
    }

    override fun onDestroy() {
        super.onDestroy()
        model.onDestroy()
    }

    companion object {
    }
}
