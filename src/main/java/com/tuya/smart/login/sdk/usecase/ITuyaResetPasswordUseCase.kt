/*
 * Declares a password reset that takes a country code, account, verification code and password,
 * and reports through a callback.
 */
package com.tuya.smart.login.sdk.usecase

import com.tuya.smart.android.user.api.IResetPasswordCallback

interface ITuyaResetPasswordUseCase {
    fun resetPassword(
        countryCode: String?,
        account: String?,
        code: String?,
        password: String?,
        callback: IResetPasswordCallback?
    )
}
