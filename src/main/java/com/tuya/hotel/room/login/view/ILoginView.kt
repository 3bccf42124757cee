/*
 * Declares a login screen's callbacks for login start and failure, loading, results, and country
 * info display.
 */
package com.tuya.hotel.room.login.view

import com.tuya.smart.android.mvp.bean.Result

interface ILoginView {
    fun onLoginStart()
    fun onLoginFailed()
    fun hideLoading()
    fun handleResult(what: Int, result: Result?)
    fun setCountryInfo(countryName: String?, countryCode: String?, flagUrl: String?, isDefault: Boolean)
}
