/*
 * Declares a verification-code check in which every argument except the integer type is nullable.
 */
package com.tuya.smart.login.sdk.usecase

import com.tuya.smart.sdk.api.IResultCallback

interface ITuyaCheckVerifyCodeUseCase {
    fun checkVerifyCode(
        countryCode: String?,
        account: String?,
        password: String?,
        code: String?,
        type: Int,
        callback: IResultCallback?
    )
}
