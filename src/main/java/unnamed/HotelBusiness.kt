/*
 * Each method builds one request that needs a session, names its endpoint with version 2.0, and
 * posts a single id. It then hands the request to the Business base class's async calls together
 * with the caller's listener. Hotels come back as a raw String, the chosen call as a Boolean, and
 * roles as a list of UserRoleBean.
 */
package unnamed

import com.tuya.hotel.room.common.api.bean.UserRoleBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams

/**
 * 请求相关业务进行封装
 */
class HotelBusiness: Business() {
    /**
     * 拉取店铺信息
     */
    fun fetchHotels(hotelUid: String, listener: ResultListener<String>) {
        val api = "tuya.industry.hotel.app.hotels"
        val version = "2.0"
        val params = ApiParams(api, version)
        // Marks the request as needing a logged-in session.
        params.isSessionRequire = true
        params.putPostData("hotelUid", hotelUid)
        asyncRequest(params, String::class.java, listener)
    }

    /**
     * 选择店铺
     */
    fun chooseHotel(projectId: String, listener: ResultListener<Boolean>) {
        val api = "tuya.industry.hotel.app.hotel.chosen"
        val version = "2.0"
        val params = ApiParams(api, version)
        params.isSessionRequire = true
        params.putPostData("projectId", projectId)
        asyncRequest(params, Boolean::class.java, listener)
    }

    /**
     * 拉取当前角色权限信息
     */
    fun fetchUserRoles(projectId: String, listener: ResultListener<ArrayList<UserRoleBean>>) {
        val api = "tuya.industry.hotel.app.user.role"
        val version = "2.0"
        val params = ApiParams(api, version)
        params.isSessionRequire = true
        params.putPostData("projectId", projectId)
        // Uses the list variant to match the listener's ArrayList result type.
        asyncArrayList(params, UserRoleBean::class.java, listener)
    }

    companion object {

    }

}
