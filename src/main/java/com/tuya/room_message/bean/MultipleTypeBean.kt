/*
 * Open, so message rows and day-header rows share one list type.
 */
package com.tuya.room_message.bean

/**
 * A row of the message list: itemType 1 is a day header, 2 a message; timeMark is the time that
 * decides the row's day.
 */
open class MultipleTypeBean {
    var timeMark: Long = 0L
    var itemType: Int = 0
}
