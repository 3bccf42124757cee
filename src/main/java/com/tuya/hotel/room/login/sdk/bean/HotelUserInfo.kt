/*
 * Plain holder of two nullable strings, both null until filled.
 */
package com.tuya.hotel.room.login.sdk.bean

/**
 * Reply of the hotel user info request: the enterprise the account belongs to and its user name.
 */
class HotelUserInfo {
    var enterpriseName: String? = null
    var username: String? = null
}
