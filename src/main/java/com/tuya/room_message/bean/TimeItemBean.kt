/*
 * Adds only its own time to the shared row fields.
 */
package com.tuya.room_message.bean

/**
 * The day header put before the first message of each day.
 */
class TimeItemBean : MultipleTypeBean() {
    var time: Long = 0L
}
