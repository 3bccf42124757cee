/*
 * Forwards room-device requests from the view to a lazily built RoomDeviceModel. It turns the
 * codes that model reports into view calls: devices or room detail on success, an error message on
 * failure.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.tuya.hotel.housing.manage.bean.DeviceBean
import com.tuya.hotel.housing.manage.contract.RoomDeviceContract
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter

class RoomDevicePresenter(context: Context, private val view: RoomDeviceContract.View) :
    BasePresenter(context), RoomDeviceContract.Presenter {

    /**
     * loadDevices produces 12289/12290. loadRoom produces 12291/12292.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            12289 -> {
                (msg.obj as? Result)?.apply {
                    view.showDevices(obj as ArrayList<DeviceBean>)
                }
            }
            12290 -> {
                // This local msg shadows the Message only inside the branch, so the super call
                // below still gets the Message. A missing Result gives an empty error message.
                val msg = (msg.obj as? Result)?.error ?: ""
                view.showErrorMessage(msg)
            }

            12291 -> {
                // 12291 and 12292 cast msg.obj straight to Result, unlike the safe casts used for
                // the device codes.
                val result = msg.obj as Result
                view.showRoom(result.obj as? RoomBean)
            }
            12292 -> {
                val result = msg.obj as Result
                val msg = result.error
                view.showErrorMessage(msg)
            }
        }
        return super.handleMessage(msg)
    }

    override fun loadDevices(roomId: Long) {
        model.loadDevices(roomId)
    }

    override fun loadRoom(projectId: String, roomId: Long) {
        model.loadRoom(projectId, roomId)
    }

    override fun onDestroy() {
        // Base cleanup runs first, then the model's. Touching model here creates it if nothing was
        // loaded yet.
        super.onDestroy()
        model.onDestroy()
    }

    private val model: RoomDeviceModel
        get() = modelLazy.value

    private val modelLazy = lazy { RoomDeviceModel(context, mHandler) }
}
