/*
 * Sends room write requests and the room-type lookup to the hotel API, and each request requires a
 * logged-in session. addRoom and editRoom copy the same RoomBean fields into the post body and
 * differ only in their key: addRoom posts the projectId and editRoom posts the bean's roomId. Both
 * parse the reply into a Boolean for the listener. fetchRoomTypes returns the list of
 * RoomTypeBean. No state is kept between calls.
 */
package unnamed

import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.bean.RoomTypeBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class RoomManageBusiness : Business() {

    fun addRoom(projectId: String, roomBean: RoomBean, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.room.add.room", "2.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("category", roomBean.category)
        apiParams.putPostData("name", roomBean.name)
        apiParams.putPostData("roomNo", roomBean.roomNo)
        apiParams.putPostData("roomType", roomBean.roomType)
        apiParams.putPostData("floor", roomBean.floor)
        apiParams.putPostData("park", roomBean.park)
        apiParams.putPostData("building", roomBean.building)
        apiParams.putPostData("unit", roomBean.unit)
        apiParams.putPostData("projectId", projectId)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * The room to change is identified only by roomBean.roomId, so the bean must already carry the
     * server's id. No projectId is sent.
     */
    fun editRoom(roomBean: RoomBean, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.room.edit", "2.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("roomId", roomBean.roomId)
        apiParams.putPostData("category", roomBean.category)
        apiParams.putPostData("name", roomBean.name)
        apiParams.putPostData("roomNo", roomBean.roomNo)
        apiParams.putPostData("roomType", roomBean.roomType)
        apiParams.putPostData("floor", roomBean.floor)
        apiParams.putPostData("park", roomBean.park)
        apiParams.putPostData("building", roomBean.building)
        apiParams.putPostData("unit", roomBean.unit)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * Posts nothing beyond the session and parses the reply as a list of RoomTypeBean through
     * asyncArrayList.
     */
    fun fetchRoomTypes(listener: ResultListener<ArrayList<RoomTypeBean>>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.room.type.list", "1.0")
        apiParams.setSessionRequire(true)
        asyncArrayList(apiParams, RoomTypeBean::class.java, listener)
    }

    companion object
}
