package com.tuya.hotel.room.login.view

import com.tuya.smart.android.mvp.bean.Result

/**
 * Contract for the verification code screen. getCodeLength exposes the expected code length to
 * callers.
 */
interface IVertificationInputView {
    fun startCountdown()
    fun clearCode()
    fun getAccount()
    fun getCountryCode(): String?
    fun getPhone(): String?
    fun getVerificationCode(): String?
    fun getCodeLength(): Int
    fun handleResult(excludeId: Int, result: Result?)
    fun setCountdown(value: Int)
}
