/*
 * Saves rooms and loads room types through a single RoomManageBusiness created with the model.
 * Outcomes are reported as paired codes: 8193/8194 for adding, 8195/8196 for editing and 8197/8198
 * for room types.
 */
package unnamed

import android.content.Context
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.bean.RoomTypeBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class RoomModel(context: Context, handler: SafeHandler) : BaseModel(context, handler) {

    private var business = RoomManageBusiness()

    fun saveRoom(projectId: String, roomBean: RoomBean, isEdit: Boolean) {
        // isEdit picks the call. False adds the room under projectId; true edits it from roomBean
        // alone, so projectId is ignored when editing.
        if (!isEdit) {
            business.addRoom(projectId, roomBean, object : Business.ResultListener<Boolean> {
                override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String) {
                    // The Boolean is passed on as is, so a false or null result still goes out
                    // under the success code 8193.
                    resultSuccess(8193, result)
                }

                override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, apiName: String) {
                    // Error code and message are forwarded even when null, since bizResponse
                    // itself may be null.
                    resultError(8194, bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            })
        } else {
            business.editRoom(roomBean, object : Business.ResultListener<Boolean> {
                override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String) {
                    resultSuccess(8195, result)
                }

                override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, apiName: String) {
                    resultError(8196, bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            })
        }
    }

    fun loadRoomTypes() {
        business.fetchRoomTypes(object : Business.ResultListener<ArrayList<RoomTypeBean>> {
            override fun onSuccess(bizResponse: BusinessResponse?, list: ArrayList<RoomTypeBean>?, apiName: String) {
                // A null list is also reported as success.
                resultSuccess(8197, list)
            }

            override fun onFailure(bizResponse: BusinessResponse?, list: ArrayList<RoomTypeBean>?, apiName: String) {
                resultError(8198, bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun onDestroy() {
        // Releases the business object that all three request paths in this model share.
        business.onDestroy()
    }
}
