/*
 * Connects a housing management screen to its data. The current store is read directly, and every
 * other load call goes to a lazily built HousingInfoModel. Results come back as Messages on
 * mHandler, and handleMessage turns each message code into one view call. Success codes pass a
 * typed payload to the view; paired error codes pass the code itself plus the Result's error text.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.tuya.hotel.housing.manage.bean.BrandContactBean
import com.tuya.hotel.housing.manage.bean.HotelFloorBean
import com.tuya.hotel.housing.manage.bean.LicenseBean
import com.tuya.hotel.housing.manage.bean.RoomWraps
import com.tuya.hotel.housing.manage.contract.HousingManageContract
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.room_dashboard_api.bean.OverviewStateBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter

class HousingManagePresenter(
    private var context: Context,
    private var view: HousingManageContract.View
) : BasePresenter(), HousingManageContract.Presenter {

    override fun handleMessage(msg: Message): Boolean {
        // Dispatch is by msg.what only, so unknown codes fall through and still reach the base
        // handler at the end. Error branches use a safe cast and fall back to an empty string, so
        // a message without a Result still shows an error: code 4102 with a null obj gives
        // showErrorMessage(4102, "").
        when (msg.what) {
            // For 4097, msg.obj is the StoreBean itself, not wrapped in a Result, because
            // loadStore posts it directly.
            4097 -> view.showStore(msg.obj as? StoreBean)
            4098 -> {
                val error = (msg.obj as? Result)?.error ?: ""
                view.showErrorMessage(4098, error)
            }
            4101 -> (msg.obj as? Result)?.apply {
                view.showFloors(obj as? ArrayList<HotelFloorBean>)
            }
            4102 -> {
                val error = (msg.obj as? Result)?.error ?: ""
                view.showErrorMessage(4102, error)
            }
            4103 -> {
                // Unlike the other branches, this cast is unchecked, so 4103 expects msg.obj to be
                // a Result. Only the payload cast is safe, so a payload that is not a RoomBean
                // reaches showRoom as null.
                val result = msg.obj as Result
                view.showRoom(result.obj as? RoomBean)
            }
            4104 -> {
                val error = (msg.obj as? Result)?.error ?: ""
                view.showErrorMessage(4104, error)
            }
            4105 -> (msg.obj as? Result)?.apply {
                view.showRoomList(obj as RoomWraps)
            }
            4112 -> {
                val error = (msg.obj as? Result)?.error ?: ""
                view.showErrorMessage(4112, error)
            }
            4113 -> (msg.obj as? Result)?.apply {
                view.showLicense(obj as LicenseBean)
            }
            4114 -> {
                val error = (msg.obj as? Result)?.error ?: ""
                view.showErrorMessage(4114, error)
            }
            4115 -> (msg.obj as? Result)?.apply {
                view.showOverview(obj as OverviewStateBean)
            }
            4116 -> {
                val error = (msg.obj as? Result)?.error ?: ""
                view.showErrorMessage(4116, error)
            }
            4117 -> (msg.obj as? Result)?.apply {
                view.showBrandContact(obj as BrandContactBean)
            }
            4118 -> {
                val error = (msg.obj as? Result)?.error ?: ""
                view.showErrorMessage(4118, error)
            }
            4119 -> (msg.obj as? Result)?.apply {
                view.saveBrandContact(obj as BrandContactBean)
            }
            4120 -> {
                val error = (msg.obj as? Result)?.error ?: ""
                view.showErrorMessage(4120, error)
            }
        }
        // Every message, handled above or not, is also passed to BasePresenter, and its return
        // value is what the caller receives.
        return super.handleMessage(msg)
    }

    override fun loadStore() {
        // If the service lookup yields null, the method returns without posting 4097, so the view
        // gets no showStore call at all.
        val service = ServiceManager.getInstance().getService(HotelHelperService::class.java.name) as HotelHelperService? ?: return
        val store = service.getStoreHelper(context).getCurrentStore()
        val msg = Message.obtain()
        msg.what = 4097
        // store may be null; the 4097 branch's safe cast then hands null to showStore.
        msg.obj = store
        mHandler.sendMessage(msg)
    }

    override fun loadRoom(projectId: String, roomId: Long) {
        model.loadRoom(projectId, roomId)
    }

    override fun loadFloors(projectId: String) {
        model.loadFloors(projectId)
    }

    override fun loadRoomPage(projectId: String, floor: String, pageSize: Int, pageNo: Int) {
        model.loadRooms(projectId, floor, pageSize, pageNo)
    }

    override fun updateBrandContact(projectId: String, assetsType: String) {
        model.loadLicense(projectId, assetsType)
    }

    override fun loadOverview(projectId: String) {
        model.loadOverview(projectId)
    }

    override fun loadLicense(refresh: Boolean) {
        model.loadBrandContacts(refresh)
    }

    /**
     * Referencing model here builds it if no load call ran yet, so this call always reaches a
     * model instance.
     */
    override fun onDestroy() {
        model.onDestroy()
    }

    /**
     * Built on first access rather than at construction, and given the presenter's context and
     * mHandler.
     */
    private val model: HousingInfoModel by lazy { HousingInfoModel(context, mHandler) }
}
