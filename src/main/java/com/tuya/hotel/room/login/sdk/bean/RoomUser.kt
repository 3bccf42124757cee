/*
 * Plain holder that nests the session as UserSessionVO inside the account fields. Numbers start at
 * 0 and every other field starts at null.
 */
package com.tuya.hotel.room.login.sdk.bean

import com.tuya.smart.android.user.bean.Domain

/**
 * Reply of the admin sign-in request. The session fields are copied into a HotelUser by
 * RoomLoginRepository.convertRoomUser.
 */
class RoomUser {
    var loginName: String? = null
    var developerUid: String? = null
    /**
     * Starts null, so readers must check it before reading the session.
     */
    var userSessionVO: UserSessionVO? = null

    /**
     * The session part of the reply. domain uses the SDK's own Domain type, and extras is an
     * untyped map keyed by string.
     */
    class UserSessionVO {
        var regFrom: Int = 0
        var sid: String? = null
        var uid: String? = null
        var service: String? = null
        var ecode: String? = null
        var nickName: String? = null
        var phoneCode: String? = null
        var partnerIdentity: String? = null
        var mobile: String? = null
        var userType: Int = 0
        var productCount: Int = 0
        var email: String? = null
        var domain: Domain? = null
        var headPic: String? = null
        var timezoneId: String? = null
        var dataVersion: Int = 0
        var tempUnit: Int = 0
        var snsNickname: String? = null
        var extras: Map<String, Any>? = null
    }
}
