package com.tuya.hotel.room.login.view

import com.tuya.smart.android.mvp.bean.Result

/**
 * Contract for password entry. The presenter reads the account, country code, code, mode and
 * account type (1 phone, 0 email) from it and shows loading and results through it.
 */
interface IPasswordInputView {
    fun getCountryCode(): String?
    fun setLoading(loading: Boolean)
    fun getAccount(): String?
    fun getPassword(): String
    fun getVerificationCode(): String?
    fun getMode(): Int
    fun getRegionCode(): String?
    fun getAccountType(): Int
    fun handleResult(what: Int, result: Result?)
}
