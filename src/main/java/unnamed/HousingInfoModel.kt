/*
 * Wraps HousingBusiness calls for a hotel project's floors, paged rooms, room detail, asset
 * quantity, overview statistics and brand contacts. Each callback becomes a numbered success or
 * error result through BaseModel's resultSuccess and resultError. Each load method starts one
 * request and returns at once, and its outcome arrives later through its own anonymous
 * ResultListener. Success and error codes come in fixed pairs per request, and except in loadRoom
 * a null bean on success is reported under that request's error code. Only loadFloors reshapes the
 * data before passing it on, and onDestroy hands teardown to the shared repository.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.tuya.hotel.housing.manage.bean.BrandContactBean
import com.tuya.hotel.housing.manage.bean.HotelFloorBean
import com.tuya.hotel.housing.manage.bean.LicenseBean
import com.tuya.hotel.housing.manage.bean.RoomWraps
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.room_dashboard_api.bean.OverviewStateBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

/**
 * 酒店信息
 */

class HousingInfoModel(mContext: Context, handler: SafeHandler) : BaseModel(mContext, handler) {
    /**
     * A single repository is shared by every load method, created with the model and torn down in
     * onDestroy.
     */
    private var repository = HousingBusiness()

    /**
     * 获取酒店楼层列表
     * @param projectId
     */
    fun loadFloors(projectId: String) {
        repository.fetchFloorList(projectId, object : Business.ResultListener<ArrayList<HotelFloorBean>> {
            override fun onFailure(response: BusinessResponse?, bean: ArrayList<HotelFloorBean>?, apiName: String?) {
                resultError(4102, response?.errorCode ?: "", response?.errorMsg ?: "")
            }

            override fun onSuccess(response: BusinessResponse?, bean: ArrayList<HotelFloorBean>?, apiName: String?) {
                if (bean == null) {
                    // A successful call with no list is still an error, with "data is null" used
                    // when the server sends no message.
                    resultError(4102, response?.errorCode ?: "", response?.errorMsg ?: "data is null")
                } else {
                    // 将楼层为空的条目合并为一条，放到列表末尾
                    if (bean.isNotEmpty()) {
                        // Entries whose floor is null or empty are removed and replaced by one
                        // trailing entry. For example, floors [1, "", 2, ""] become [1, 2,
                        // merged], and the merged bean takes the floor value of the last such
                        // entry.
                        var hasEmptyFloor = false
                        val emptyFloorBean = HotelFloorBean()
                        val iterator = bean.listIterator()
                        while (iterator.hasNext()) {
                            val hotelFloorBean = iterator.next()
                            if (TextUtils.isEmpty(hotelFloorBean.floor)) {
                                emptyFloorBean.floor = hotelFloorBean.floor
                                // Removing through the iterator avoids the
                                // ConcurrentModificationException that removing from the list
                                // mid-loop would raise.
                                iterator.remove()
                                hasEmptyFloor = true
                            }
                        }
                        // The merged entry is appended only when at least one empty floor was
                        // found, so lists without one pass through unchanged.
                        if (hasEmptyFloor) {
                            bean.add(emptyFloorBean)
                        }
                    }

                    resultSuccess(4101, bean)
                }
            }

        })

    }

    /**
     * 根据楼层分页查询房间资源列表
     * @param projectId
     * @param floor
     * @param pageSize
     * @param pageNo
     */
    fun loadRooms(projectId: String, floor: String, pageSize: Int, pageNo: Int) {
        // Room pages fail with 4112 and succeed with 4105, and pageSize and pageNo are passed
        // through unchanged.
        repository.fetchRoomWrapsByFloor(projectId, floor, pageSize, pageNo, object : Business.ResultListener<RoomWraps> {
            override fun onFailure(response: BusinessResponse?, bean: RoomWraps?, apiName: String?) {

                resultError(4112, response?.errorCode ?: "", response?.errorMsg ?: "")
            }

            override fun onSuccess(response: BusinessResponse?, bean: RoomWraps?, apiName: String?) {
                if (bean == null) {
                    resultError(4112, response?.errorCode ?: "", response?.errorMsg ?: "data is null")
                } else {
                    resultSuccess(4105, bean)

                }
            }

        })
    }

    /**
     * 根据ID查询房间资源详情
     * @param projectId
     * @param id
     */
    fun loadRoom(projectId: String, id: Long) {
        repository.fetchRoomDetail(projectId, id, object : Business.ResultListener<RoomBean> {
            // Unlike the other loaders, a null detail bean is still passed on as success 4103, so
            // receivers must handle null.
            override fun onSuccess(response: BusinessResponse?, bean: RoomBean?, apiName: String?) {
                resultSuccess(4103, bean)
            }

            override fun onFailure(response: BusinessResponse?, bean: RoomBean?, apiName: String?) {
                resultError(4104, response?.errorCode ?: "", response?.errorMsg ?: "")

            }

        })
    }

    /**
     * Reports the asset quantity for assetType as 4113, or as 4114 on failure or a null bean.
     */
    fun loadLicense(projectId: String, assetType: String) {
        repository.fetchAssetsQuantity(projectId, assetType, object : Business.ResultListener<LicenseBean>{
            override fun onSuccess(response: BusinessResponse?, bean: LicenseBean?, apiName: String?) {
                if (bean != null) resultSuccess(4113, bean)
                else resultError(4114, response?.errorCode?:"", response?.errorMsg?:"")
            }

            override fun onFailure(response: BusinessResponse?, bean: LicenseBean?, apiName: String?) {
                resultError(4114, response?.errorCode?:"", response?.errorMsg?:"")
            }

        })
    }

    /**
     * Follows the same pattern as loadLicense, with codes 4115 and 4116.
     */
    fun loadOverview(projectId: String) {
        repository.fetchOverviewStatistics(projectId, object : Business.ResultListener<OverviewStateBean>{
            override fun onSuccess(response: BusinessResponse?, bean: OverviewStateBean?, apiName: String?) {
                if (bean != null) resultSuccess(4115, bean)
                else resultError(4116, response?.errorCode?:"", response?.errorMsg?:"")
            }

            override fun onFailure(response: BusinessResponse?, bean: OverviewStateBean?, apiName: String?) {
                resultError(4116, response?.errorCode?:"", response?.errorMsg?:"")
            }
        })
    }

    /**
     * isBrand only selects the result codes, 4119/4120 when true and 4117/4118 when false, and the
     * request itself is identical.
     */
    fun loadBrandContacts(isBrand: Boolean) {
        repository.fetchBrandContact(object : Business.ResultListener<BrandContactBean>{
            override fun onSuccess(response: BusinessResponse?, bean: BrandContactBean?, apiName: String?) {
                if (isBrand) {
                    if (bean != null) resultSuccess(4119, bean)
                    else  resultError(4120, response?.errorCode ?: "", response?.errorMsg ?: "")
                } else {
                    if (bean != null) resultSuccess(4117, bean)
                    else  resultError(4118, response?.errorCode ?: "", response?.errorMsg ?: "")
                }
            }

            override fun onFailure(response: BusinessResponse?, bean: BrandContactBean?, apiName: String?) {
                if (isBrand) {
                    resultError(4120, response?.errorCode ?: "", response?.errorMsg ?: "")
                } else {
                    resultError(4118, response?.errorCode ?: "", response?.errorMsg ?: "")
                }
            }

        })
    }

    /**
     * Forwards teardown to the shared repository, the only resource this model holds.
     */
    override fun onDestroy() {
        repository.onDestroy()
    }

    companion object
}
