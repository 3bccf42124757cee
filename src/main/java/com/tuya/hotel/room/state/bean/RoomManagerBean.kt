/*
 * Flat row combining room number and type with one stay's check-in data.
 */
package com.tuya.hotel.room.state.bean

class RoomManagerBean {

    var checkinTime:Long = 0L
    var checkoutTime:Long = 0L
    /**
     * Defaults to -1, unlike OrderBean's checkinId, which defaults to 0.
     */
    var checkinId:Long = -1

    /**
     * 房间类型
     */
    var roomType:String = ""

    /**
     * 房间号
     */
    var roomNo: String  = ""

    /**
     * 客户姓名
     */
    var customerName: String = ""

    /**
     * 入住人数
     */
    var checkinQuantity: Int = -1

    /**
     * 入住状态 0 离店 1在住  2预定
     */
    var checkinStatus:Int = -1

    /**
     * 入住来源，比如“APP”
     */
    var source:String = ""
}
