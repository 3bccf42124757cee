package com.tuya.hotel.room.state.bean

import java.io.Serializable

/**
 * 房间的入住订单
 */
class CheckInOrderBean : Serializable {

    /**
     * 订单ID
     */
    var checkinOrderId: Long = 0L

    /**
     * 客人姓名
     */
    var customerName: String = ""

    /**
     * 客人手机号
     */
    var phoneNo: String = ""
    /**
     * 客人国家区号
     */
    var countryCode: String = "86"

    /**
     * 入住时间
     */
    var checkinTime:Long = 0L

    /**
     * 离店时间
     */
    var checkoutTime:Long = 0L
}
