/*
 * Groups the login SDK's use cases behind one accessor each: login, password reset, sending and
 * checking verification codes, and fetching config URLs. Callers get each operation from this
 * single manager.
 */
package com.tuya.smart.login.sdk

import com.tuya.smart.login.sdk.usecase.ITuyaCheckVerifyCodeUseCase
import com.tuya.smart.login.sdk.usecase.ITuyaLoginUseCase
import com.tuya.smart.login.sdk.usecase.ITuyaResetPasswordUseCase
import com.tuya.smart.login.sdk.usecase.ITuyaSendVerifyCodeUseCae
import com.tuya.smart.login.sdk.usecase.ITuyaUrlUseCase

interface ITuyaLoginUseCaseManage {
    fun getLoginUseCase(): ITuyaLoginUseCase

    fun getResetPasswordUseCase(): ITuyaResetPasswordUseCase

    fun getSendVerifyCodeUseCase(): ITuyaSendVerifyCodeUseCae

    fun getCheckVerifyCodeUseCase(): ITuyaCheckVerifyCodeUseCase

    fun getUrlUseCase(): ITuyaUrlUseCase
}
