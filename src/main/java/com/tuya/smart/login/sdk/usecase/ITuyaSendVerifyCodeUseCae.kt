package com.tuya.smart.login.sdk.usecase

import com.tuya.smart.android.network.Business

/**
 * The result comes through a Business.ResultListener, not an IResultCallback.
 */
interface ITuyaSendVerifyCodeUseCae {
    fun sendVerifyCode(
        countryCode: String,
        account: String,
        token: String,
        type: Int,
        listener: Business.ResultListener<String>
    )
}
