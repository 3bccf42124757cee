package com.tuya.hotel.room.login.view

import com.tuya.smart.android.mvp.bean.Result

/**
 * Contract for password entry. Input type, hint and max length let callers configure the field.
 */
interface IPasswordInputView {
    fun getPassword(): String?
    fun setPasswordVisible(show: Boolean)
    fun getAccount(): String?
    fun getCountryCode(): String
    fun getConfirmPassword(): String?
    fun getInputType(): Int
    fun getHint(): String?
    fun getMaxLength(): Int
    fun handleResult(excludeId: Int, result: Result?)
}
