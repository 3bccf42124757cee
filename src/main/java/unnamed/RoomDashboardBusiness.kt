/*
 * Requests the paged check-in order list and the overview statistics for a project from the
 * server. In listCheckInOrders each filter is optional: -1 for a time or status, or a string that
 * StringUtils.isEmpty accepts, leaves that key out of the request. projectId, pageNo and pageSize
 * are always sent.
 */
package unnamed

import com.tuya.hotel.room.state.bean.RoomManagerResult
import com.tuya.room_dashboard_api.bean.OverviewStateBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class RoomDashboardBusiness : Business() {
    /**
     * 获取入住订单列表
     */
    fun listCheckInOrders(
        projectId: String,
        searchName: String,
        checkinTime: Long,
        checkoutTime: Long,
        source: String,
        checkinStatus: Int,
        pageNo: Int,
        pageSize: Int,
        listener: ResultListener<RoomManagerResult>
    ) {
        val apiParams = ApiParams("tuya.industry.hotel.app.checkin-order.list", "3.0")
        apiParams.sessionRequire = true
        apiParams.putPostData("projectId", projectId)
        if (!StringUtils.isEmpty(searchName)) {
            apiParams.putPostData("searchName", searchName)
        }
        // The two time bounds are checked separately. For example, checkinTime -1 with a real
        // checkoutTime sends only checkoutTime, which gives a one-sided range.
        if (-1L != checkinTime) {
            apiParams.putPostData("checkinTime", checkinTime)
        }
        if (-1L != checkoutTime) {
            apiParams.putPostData("checkoutTime", checkoutTime)
        }
        if (!StringUtils.isEmpty(source)) {
            apiParams.putPostData("source", source)
        }
        // The status sentinel is the Int -1, while both times use -1L because they are Long.
        if (-1 != checkinStatus) {
            apiParams.putPostData("checkinStatus", checkinStatus)
        }
        apiParams.putPostData("pageNo", pageNo)
        apiParams.putPostData("pageSize", pageSize)
        // The reply is parsed into RoomManagerResult and handed to listener asynchronously.
        asyncRequest(apiParams, RoomManagerResult::class.java, listener)
    }

    /**
     * 获取概览统计数据
     */
    fun getOverviewStatistics(projectId: String, listener: ResultListener<OverviewStateBean>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.statistics", "1.0")
        apiParams.sessionRequire = true
        apiParams.putPostData("projectId", projectId)
        // The reply is parsed into OverviewStateBean for the listener.
        asyncRequest(apiParams, OverviewStateBean::class.java, listener)
    }

    companion object
}
