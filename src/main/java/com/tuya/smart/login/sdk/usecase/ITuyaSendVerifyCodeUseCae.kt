/*
 * Declares sending a verification code, with the result delivered to a Business.ResultListener of
 * String.
 */
package com.tuya.smart.login.sdk.usecase

import com.tuya.smart.android.network.Business

interface ITuyaSendVerifyCodeUseCae {
    fun sendVerifyCode(
        account: String?,
        token: String?,
        countryCode: String?,
        type: Int,
        listener: Business.ResultListener<String>?
    )
}
