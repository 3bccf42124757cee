package unnamed

import com.tuya.hotel.room.state.bean.CheckInOrderBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

/**
 * <pre>
 * desc   : 入住订单的Business
 */
class CheckInOrderBusiness : Business() {
    /**
     * 新增入住订单
     *
     * @param projectId 项目id
     * @param checkinTime 入住时间
     * @param checkoutTime 离店时间
     * @param checkInOrders [CheckInOrderBean]
     */
    fun createCheckInOrder(
        projectId: String, roomId: Long, source: String, checkinTime: Long, checkoutTime: Long,
        checkInOrders: ArrayList<CheckInOrderBean>, listener: ResultListener<String>
    ) {
        // The room, source and stay times apply to the whole request. checkinOrders carries the
        // per-guest entries.
        val apiParams = ApiParams("tuya.industry.hotel.app.checkin-order.create", "2.0")
        apiParams.sessionRequire = true
        apiParams.putPostData("projectId", projectId)
        apiParams.putPostData("roomId", roomId)
        apiParams.putPostData("source", source)
        apiParams.putPostData("checkinTime", checkinTime)
        apiParams.putPostData("checkoutTime", checkoutTime)
        // The whole list is sent under one key.
        apiParams.putPostData("checkinOrders", checkInOrders)
        asyncRequest(apiParams, String::class.java, listener)
    }

    /**
     * 修改入住人信息
     *
     * @param modifyTime 修改订单时间
     * @param projectId 项目id
     * @param checkinId 订单id
     * @param checkinTime 入住时间
     * @param checkoutTime 离店时间
     * @param checkInOrders [CheckInOrderBean]
     */
    fun modifyCheckInOrder(
        modifyTime: Long, projectId: String, checkinId: Long, checkinTime: Long,
        checkoutTime: Long, checkInOrders: ArrayList<CheckInOrderBean>, listener: ResultListener<String>
    ) {
        // The order is identified by checkinId. modifyTime is sent alongside the new stay times.
        val apiParams = ApiParams("tuya.industry.hotel.app.checkin-order.modify", "2.0")
        apiParams.sessionRequire = true
        apiParams.putPostData("modifyTime", modifyTime)
        apiParams.putPostData("projectId", projectId)
        apiParams.putPostData("checkinId", checkinId)
        apiParams.putPostData("checkinTime", checkinTime)
        apiParams.putPostData("checkoutTime", checkoutTime)
        // The list is sent as a whole, which replaces the guest entries under that key.
        apiParams.putPostData("checkinOrders", checkInOrders)
        asyncRequest(apiParams, String::class.java, listener)
    }

    /**
     * 删除入住订单
     *
     * @param projectId 项目id
     * @param checkinId 入住订单ID
     * @param listener 是否成功
     */
    fun removeCheckInOrder(projectId: String, checkinId: Long, listener: ResultListener<String>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.checkin-order.remove", "2.0")
        apiParams.sessionRequire = true
        apiParams.putPostData("projectId", projectId)
        // The key here is "checkinId".
        apiParams.putPostData("checkinId", checkinId)
        asyncRequest(apiParams, String::class.java, listener)
    }

    /**
     * 发送通知短信
     *
     * @param projectId 项目id
     * @param checkinOrderId 入住订单ID
     * @param listener 是否成功
     */
    fun sendSmsNotice(projectId: String, checkinOrderId: Long, listener: ResultListener<String>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.checkin-order.sms.send", "2.0")
        apiParams.sessionRequire = true
        apiParams.putPostData("projectId", projectId)
        // This call names the same kind of id "checkinOrderId", not "checkinId", so the keys
        // differ between calls.
        apiParams.putPostData("checkinOrderId", checkinOrderId)
        asyncRequest(apiParams, String::class.java, listener)
    }

    companion object
}
