/*
 * Receives the result of a country list lookup: either a CountryBean list or a failure code and
 * message.
 */
package com.tuya.hotel.room.login.api

import com.tuya.smart.android.base.bean.CountryBean

import java.util.ArrayList

interface IGetCountryListCallback {

    fun onSuccess(result: ArrayList<CountryBean>)

    fun onFailure(code: String?, message: String?)
}
