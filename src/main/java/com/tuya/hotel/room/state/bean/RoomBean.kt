/*
 * Describes one room with its location, type details and the orders placed on it.
 */
package com.tuya.hotel.room.state.bean

import java.io.Serializable
import java.util.ArrayList

class RoomBean : Serializable {

    var roomId: Long = -1

    var roomNo: String = ""

    var category = -1
    /**
     * 房间类型
     */
    var roomType = ""

    /**
     * 名称
     */
    var name = ""
    /**
     * 房型图片
     */
    var image = ""
    /**
     * 房型名称
     */
    var roomTypeName: String = ""

    var park: String = ""//园区
    var building: String = "" //楼栋

    var unit:String = ""//单元
    var floor:String = ""

    var tel: String = ""
    var description: String = ""

    /**
     * Both RoomBean and OrderBean are Serializable, so a room serializes with its orders.
     */
    var orders: ArrayList<OrderBean> = ArrayList()

    /**
     * Prints only id, number, type and the orders, each through its own toString.
     */
    override fun toString(): String {
        return "RoomBean(roomId=$roomId, roomNo='$roomNo', roomType='$roomType', orders=$orders)"
    }

}
