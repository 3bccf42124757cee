/*
 * Wraps three hotel endpoints on the network business base: room states over a date range, one
 * check-in's details, and marking a room as cleaned. Each method builds API parameters that need a
 * session, adds POST fields, and hands them with the listener to an async call. Results therefore
 * arrive only through that listener.
 */
package unnamed

import com.tuya.hotel.room.state.bean.CheckInOrderDetailBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class HotelRoomBusiness : Business() {

    companion object

    /**
     * 查询酒店房间状态
     * @param projectId 项目id
     * @param beginDate 开始时间
     * @param endDate 结束时间
     * @param listener 监听
     */
    fun queryRoomStates(
        projectId: String, beginDate: Long, endDate: Long, roomNo: String,
        listener: ResultListener<ArrayList<RoomBean>>
    ) {
        val params = ApiParams("tuya.industry.hotel.app.room-states", "2.0")
        // Marks the call as needing a logged-in session, as all three requests here do.
        params.sessionRequire = true
        params.putPostData("projectId", projectId)
        params.putPostData("roomNo", roomNo)
        params.putPostData("beginDate", beginDate)
        params.putPostData("endDate", endDate)
        // Parses the reply as a list of RoomBean rather than a single object, matching the
        // listener's ArrayList type.
        asyncArrayList(params, RoomBean::class.java, listener)
    }

    /**
     * 获取入住记录详情
     * @param projectId 项目id
     * @param checkinId 入住ID
     * @param listener 监听
     */
    fun queryCheckInDetail(
        projectId: String, checkinId: Long,
        listener: ResultListener<CheckInOrderDetailBean>
    ) {
        val params = ApiParams("tuya.industry.hotel.app.checkin.detail", "2.0")
        params.sessionRequire = true
        params.putPostData("projectId", projectId)
        params.putPostData("checkinId", checkinId)
        asyncRequest(params, CheckInOrderDetailBean::class.java, listener)
    }

    /**
     * 房间打扫
     * @param roomId 房间ID
     * @param checkinId 入住ID
     * @param listener 监听
     */
    fun cleanRoom(roomId: Long, checkinId: Long, listener: ResultListener<String>) {
        val params = ApiParams("tuya.industry.hotel.app.room.clean", "2.0")
        params.sessionRequire = true
        params.putPostData("roomId", roomId)
        params.putPostData("checkinId", checkinId)
        // The reply goes to the listener as a plain String rather than a parsed bean.
        asyncRequest(params, String::class.java, listener)
    }
}
