package com.tuya.hotel.housing.manage.contract

import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.bean.RoomTypeBean
import java.util.ArrayList

interface RoomManageContract {
    interface View {
        fun showStore(storeBean: StoreBean?)
        fun showTitle(title: String)
        fun showToast2(errorMsg: String)
        fun showMessage(msg: String)
        fun hideLoading()
        /**
         * The list is nullable, so views must handle a missing room-type list.
         */
        fun showRoomTypes(list: ArrayList<RoomTypeBean>?)
        fun hideDialog()
    }

    interface Presenter {
        fun loadStore()
        fun saveRoom(projectId: String, roomBean: RoomBean, isEdit: Boolean)
        fun loadRoomTypes()
    }


}
