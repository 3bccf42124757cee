/*
 * Plain holder: id starts at 0 until the reply fills it.
 */
package com.tuya.hotel.room.state.bean

/**
 * One room type from room.type.list: its id is what a room's roomType holds (as a string).
 */
class RoomTypeBean {
    var id = 0
    var name = ""
}
