/*
 * Declares the account use cases: fetching hotel user info, logging out with a uid and session id,
 * and logging in with account credentials or a token. Each one reports its result through a
 * callback.
 */
package com.tuya.smart.login.sdk.usecase

import com.tuya.hotel.room.login.sdk.bean.HotelUserInfo
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

/**
 * getHotelUserInfo and logout take nullable callbacks, while login needs a non-null one.
 */
interface ITuyaLoginUseCase {

    fun getHotelUserInfo(callback: ITuyaResultCallback<HotelUserInfo>?)

    fun logout(tuyaUid: String?, sessionId: String?, callback: ITuyaResultCallback<String>?)

    fun login(
        countryCode: String?,
        account: String?,
        password: String?,
        token: String?,
        callback: ILoginCallback?
    )

}
