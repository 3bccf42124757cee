/*
 * Pairs a presenter that loads a room and its devices by room id with a view that shows the device
 * list, the room, or a plain error message.
 */
package com.tuya.hotel.housing.manage.contract

import com.tuya.hotel.housing.manage.bean.DeviceBean
import com.tuya.hotel.room.state.bean.RoomBean
import java.util.ArrayList

class RoomDeviceContract {

    interface Presenter {
        fun loadDevices(roomId: Long)
        fun loadRoom(storeId: String, roomId: Long)
    }

    interface View {
        fun showErrorMessage(msg: String)
        fun showDevices(deviceList: ArrayList<DeviceBean>)
        fun showRoom(room: RoomBean?)
    }
}
