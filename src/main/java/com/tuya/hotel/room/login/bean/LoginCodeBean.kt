/*
 * Plain holder of three nullable strings, all null until filled.
 */
package com.tuya.hotel.room.login.bean

/**
 * Reply of the two-step sign-in code request: where the code went and the account's country code.
 */
class LoginCodeBean {
    var email: String? = null
    var mobile: String? = null
    var countryCode: String? = null
}
