/*
 * Wraps two session-bound server calls: one reads an asset quantity for a project and asset type,
 * and the other reads brand contact details. Each call builds ApiParams with an API name and
 * version, and the parsed bean reaches the listener asynchronously.
 */
package unnamed

import com.tuya.hotel.room.state.bean.BrandContactBean
import com.tuya.hotel.room.state.bean.LicenseBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class LicenseBusiness : Business() {
    fun getAssetsQuantity(projectId: String, assetsType: String, listener: ResultListener<LicenseBean>) {
        val apiParams = ApiParams("tuya.industry.hotel.app.assets.quantity", "1.0")
        apiParams.sessionRequire = true
        apiParams.putPostData("projectId", projectId)
        apiParams.putPostData("assetsType", assetsType)
        asyncRequest(apiParams, LicenseBean::class.java, listener)
    }

    /**
     * 获取品牌联系方式
     *
     * @param listener 请求结果回调
     */
    fun getBrandContact(listener: ResultListener<BrandContactBean>) {
        // Only the session identifies the caller here, since no post data is added.
        val apiParams = ApiParams("tuya.industry.hotel.app.user.brand.contact.get", "1.0")
        apiParams.sessionRequire = true
        asyncRequest(apiParams, BrandContactBean::class.java, listener)
    }

    companion object
}
