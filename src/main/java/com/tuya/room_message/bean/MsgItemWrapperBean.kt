/*
 * Plain holder: hotelMsgList is null until the reply fills it.
 */
package com.tuya.room_message.bean

/**
 * One page of messages; hasMore tells whether a later page exists.
 */
class MsgItemWrapperBean {
    var hotelMsgList: ArrayList<MsgItemBean>? = null
    var hasMore: Boolean = false
}
