/*
 * Wraps a list of check-in orders with the hotel, room and stay details they share, and is not
 * Serializable.
 */
package com.tuya.hotel.room.state.bean

import java.util.ArrayList

/**
 * Description : 在一组入住订单的基础上，增加入住的基本信息
 *
 */
class CheckInOrderDetailBean {
    /**
     * 酒店名
     */
    var hotelName: String = ""

    /**
     * 房间类型
     */
    var roomType: String = ""

    /**
     * 房间号
     */
    var roomNo: String = ""

    /**
     * 来源
     */
    var source: String = ""

    /**
     * 入住时间
     */
    var checkinTime:Long = -1

    /**
     * 离店时间
     */
    var checkoutTime:Long = -1

    /**
     * 状态
     */
    var checkinStatus: Int = -1

    var modifyTime: Long = -1

    /**
     * Holds CheckInOrderBean entries; starts empty, never null.
     */
    var checkinOrders: ArrayList<CheckInOrderBean> = ArrayList()


}
