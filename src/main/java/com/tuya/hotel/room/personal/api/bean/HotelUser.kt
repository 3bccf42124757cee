/*
 * Subclasses the SDK User, so it can be passed wherever a User is taken. The three added fields
 * start null.
 */
package com.tuya.hotel.room.personal.api.bean

import com.tuya.smart.android.user.bean.User

/**
 * The signed-in hotel user: the SDK user plus the enterprise and account names and the
 * developer uid that the store list is requested with.
 */
class HotelUser : User() {
    var hotelEnterpriseName: String? = null
    var hotelUserName: String? = null
    var developerUid: String? = null
}
