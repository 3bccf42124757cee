package com.tuya.hotel.room.login.view

import com.tuya.smart.android.mvp.bean.Result

/**
 * Contract for the verification code screen. getMode gives the screen's mode, which the
 * presenter reads as it starts.
 */
interface IVertificationInputView {
    fun startCountdown()
    fun clearCode()
    fun getAccount()
    fun getCountryCode(): String?
    fun getPhone(): String?
    fun getVerificationCode(): String?
    fun getMode(): Int
    fun handleResult(what: Int, result: Result?)
    fun setCountdown(value: Int)
}
