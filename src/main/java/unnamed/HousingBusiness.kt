/*
 * Builds the hotel housing-overview requests on top of the Business base class, one method per
 * endpoint, and each requires a logged-in session. Each method fills ApiParams with the endpoint
 * name, a version and post fields, then parses the reply into a bean delivered to the listener.
 * Single objects go through asyncRequest and lists go through asyncArrayList. The methods keep no
 * shared state, so they can be called in any order and any number of times.
 */
package unnamed

import com.tuya.hotel.housing.manage.bean.BrandContactBean
import com.tuya.hotel.housing.manage.bean.HotelFloorBean
import com.tuya.hotel.housing.manage.bean.LicenseBean
import com.tuya.hotel.housing.manage.bean.RoomWraps
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.room_dashboard_api.bean.OverviewStateBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class HousingBusiness : Business() {

    /**
     * Posts nothing beyond the session itself, so the caller supplies no project or room key.
     */
    fun fetchBrandContact(listener: ResultListener<BrandContactBean>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.user.brand.contact.get", "1.0")
        apiParams.setSessionRequire(true)
        asyncRequest(apiParams, BrandContactBean::class.java, listener)
    }

    fun fetchFloorList(projectId: String, listener: ResultListener<ArrayList<HotelFloorBean>>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.room.floor.list", "2.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("projectId", projectId)
        asyncArrayList(apiParams, HotelFloorBean::class.java, listener)
    }

    /**
     * Requests one page of rooms on a floor. pageSize and pageNo are posted exactly as given, so
     * the paging scheme, including whether the first page is 0 or 1, is decided between the caller
     * and the server.
     */
    fun fetchRoomWrapsByFloor(projectId: String, floor: String, pageSize: Int, pageNo: Int, listener: ResultListener<RoomWraps>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.room.floor.room.list", "2.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("projectId", projectId)
        apiParams.putPostData("floor", floor)
        apiParams.putPostData("pageSize", pageSize)
        apiParams.putPostData("pageNo", pageNo)
        asyncRequest(apiParams, RoomWraps::class.java, listener)
    }


    fun fetchRoomDetail(projectId: String, roomId: Long, listener: ResultListener<RoomBean>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.room.detail", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("roomId", roomId)
        asyncRequest(apiParams, RoomBean::class.java, listener)
    }

    /**
     * assetsType is posted with projectId to choose which asset count comes back, and the reply is
     * parsed as a LicenseBean.
     */
    fun fetchAssetsQuantity(projectId: String, assetsType: String, listener: ResultListener<LicenseBean>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.assets.quantity", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("projectId", projectId)
        apiParams.putPostData("assetsType", assetsType)
        asyncRequest(apiParams, LicenseBean::class.java, listener)
    }

    /**
     * Returns the project-wide statistics as one OverviewStateBean, which is parsed through
     * asyncRequest rather than as a list.
     */
    fun fetchOverviewStatistics(projectId: String, listener: ResultListener<OverviewStateBean>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.statistics", "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("projectId", projectId)
        asyncRequest(apiParams, OverviewStateBean::class.java, listener)
    }

    companion object
}
