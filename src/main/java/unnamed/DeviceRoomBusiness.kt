/*
 * Wraps two hotel API calls that require a logged-in session and are tied to one room. The first
 * posts the roomId and parses the reply as a list of DeviceBean. The second posts the same roomId
 * and parses a single RoomBean. Both return their results to the caller's listener asynchronously
 * through the Business base class.
 */
package unnamed

import com.tuya.hotel.housing.manage.bean.DeviceBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class DeviceRoomBusiness : Business() {

    fun fetchDevicesByRoom(roomId: Long, listener: ResultListener<ArrayList<DeviceBean>>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.device.list", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("roomId", roomId)
        asyncArrayList(apiParams, DeviceBean::class.java, listener)
    }

    fun fetchRoomDetail(projectId: String, roomId: Long, listener: ResultListener<RoomBean>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.room.detail", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("roomId", roomId)
        asyncRequest(apiParams, RoomBean::class.java, listener)
    }

    companion object
}
