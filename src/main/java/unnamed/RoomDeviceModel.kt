/*
 * Fetches a room's devices and the room's detail through a lazily created DeviceRoomBusiness and
 * reports each outcome as a result code: 12289/12290 for devices and 12291/12292 for the room.
 * Before device results are reported, each device's moduleSwList JSON is parsed into a list of
 * DeviceCodeBean.
 */
package unnamed

import android.content.Context
import com.alibaba.fastjson.JSON
import com.tuya.hotel.housing.manage.bean.DeviceBean
import com.tuya.hotel.housing.manage.bean.DeviceCodeBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class RoomDeviceModel(context: Context, safeHandler: SafeHandler) : BaseModel(context, safeHandler) {

    private val businessLazy = lazy { DeviceRoomBusiness() }

    fun loadDevices(roomId: Long) {
        business.fetchDevicesByRoom(roomId, object : Business.ResultListener<ArrayList<DeviceBean>> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: ArrayList<DeviceBean>?,
                apiName: String?
            ) {
                // A success callback with a null list is reported as error code 12290, using
                // whatever error fields bizResponse carries.
                if (result != null) {
                    try {
                        // Parse each device's module switch list into its code beans
                        result.forEach {
                            val codeBeans =
                                JSON.parseArray(it.moduleSwList, DeviceCodeBean::class.java) as? ArrayList<DeviceCodeBean>
                            if (null != codeBeans)
                                it.codeBeans = codeBeans
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        L.e("RoomDeviceModel", "exception = ${Unit}")
                    }
                    resultSuccess(12289, result)
                } else {
                    resultError(12290, bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: ArrayList<DeviceBean>?, apiName: String?) {
                resultError(12290, bizResponse?.errorCode, bizResponse?.errorMsg)
            }

        })
    }

    fun loadRoom(projectId: String, roomId: Long) {
        business.fetchRoomDetail(projectId, roomId, object : Business.ResultListener<RoomBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, result: RoomBean?, apiName: String?) {
                // A null room is still reported as success.
                resultSuccess(12291, result)
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: RoomBean?, apiName: String?) {
                // Unlike loadDevices, this replaces null error fields with empty strings.
                val code = bizResponse?.errorCode ?: ""
                val msg = bizResponse?.errorMsg ?: ""
                resultError(12292, code, msg)
            }
        })
    }

    override fun onDestroy() {
        // Reading business here creates DeviceRoomBusiness if no load ran before.
        business.onDestroy()
    }

    private val business: DeviceRoomBusiness
        get() = businessLazy.value
}
