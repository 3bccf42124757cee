/*
 * Pairs a presenter that loads the store and room types and saves a room with a view that shows
 * these results, reports separate errors and hides loading.
 */
package com.tuya.hotel.housing.manage.contract

import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.bean.RoomTypeBean
import java.util.ArrayList

interface RoomManageContract {
    interface View {
        fun showStore(storeBean: StoreBean?)
        fun showRoomTypesError(message: String)
        fun showAddRoomError(message: String)
        fun showMessage(msg: String)
        fun hideLoading()
        /**
         * Room types may arrive null, and the view must handle that case.
         */
        fun showRoomTypes(list: ArrayList<RoomTypeBean>?)
        fun showRoomAdded()
    }

    interface Presenter {
        fun loadStore()
        fun saveRoom(projectId: String, roomBean: RoomBean, isEdit: Boolean)
        fun loadRoomTypes()
    }


}
