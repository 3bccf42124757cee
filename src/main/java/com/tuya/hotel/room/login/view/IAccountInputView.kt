/*
 * Declares what an account-entry screen supplies and shows: country code, account, loading,
 * results, country info and the opening of code input.
 */
package com.tuya.hotel.room.login.view

import com.tuya.smart.android.mvp.bean.Result

interface IAccountInputView {
    fun setLoading(loading: Boolean)
    fun getCountryCode(): String?
    fun getAccount(): String
    fun openVerificationCodeInput()
    fun handleResult(what: Int, result: Result?)
    fun setCountryInfo(countryName: String?, countryCode: String?, flagUrl: String?, isDefault: Boolean)
}
