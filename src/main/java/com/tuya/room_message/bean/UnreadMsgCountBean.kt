/*
 * Plain holder of two numbers, both 0 until filled.
 */
package com.tuya.room_message.bean

/**
 * The number of unread messages of one type.
 */
class UnreadMsgCountBean {
    var msgType: Int = 0
    var unreadCount: Int = 0
}
