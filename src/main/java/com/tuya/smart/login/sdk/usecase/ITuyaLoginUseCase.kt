package com.tuya.smart.login.sdk.usecase

import com.tuya.hotel.room.login.sdk.bean.HotelUserInfo
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

/**
 * fetchUserInfo and fetchToken take nullable callbacks, while login needs a non-null one.
 */
interface ITuyaLoginUseCase {

    fun fetchUserInfo(callback: ITuyaResultCallback<HotelUserInfo>?)

    fun fetchToken(countryCode: String, account: String, callback: ITuyaResultCallback<String?>?)

    fun login(
        countryCode: String,
        account: String,
        password: String,
        token: String,
        callback: ILoginCallback
    )

}
