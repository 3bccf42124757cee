/*
 * Two plain holders: the store-wide switch and a nullable list of per-type switches, each state
 * held as a number code.
 */
package com.tuya.room_message.bean

/**
 * A store's push switches: allPushStatus (1 on) and one entry per message type.
 */
class MessageAllSwitchBean {
    var allPushStatus: Int = 0
    var msgTypeList: ArrayList<MessageTypeSwitchBean>? = null
}

/**
 * The push switch of one message type (2 service, 3 room state, 7 warning); appSendStatus 1 on.
 */
class MessageTypeSwitchBean {
    var msgType: Int = 0
    var appSendStatus: Int = 0
}
