/*
 * Plain holder that also serves as a list row through MultipleTypeBean.
 */
package com.tuya.room_message.bean

/**
 * One message of a store. executionStatus 1 means processed. Sorted newest first.
 */
class MsgItemBean : MultipleTypeBean(), Comparable<MsgItemBean> {
    var msgId: Int = 0
    var msgType: Int = 0
    var msgTitle: String = ""
    var msgContent: String = ""
    var time: Long = 0L
    var executionStatus: Int = 0

    /**
     * Compares the other item's time with this one's, which reverses the order: time 200 sorts
     * before 100.
     */
    override fun compareTo(other: MsgItemBean): Int = other.time.compareTo(time)
}
