/*
 * Serves the login use-case manager interface from one shared instance, which the private
 * constructor keeps the only one. getInstance ignores its context argument, so null returns the
 * same factory as any other value.
 */
package unnamed

import android.content.Context
import com.tuya.smart.login.sdk.ITuyaLoginUseCaseManage
import com.tuya.smart.login.sdk.usecase.ITuyaCheckVerifyCodeUseCase
import com.tuya.smart.login.sdk.usecase.ITuyaLoginUseCase
import com.tuya.smart.login.sdk.usecase.ITuyaResetPasswordUseCase
import com.tuya.smart.login.sdk.usecase.ITuyaSendVerifyCodeUseCae
import com.tuya.smart.login.sdk.usecase.ITuyaUrlUseCase

/**
 * Hands out the login use cases, each backed by the hotel account requests. Every call gives a new
 * use case with its own business object.
 */
class UseCaseFactory private constructor() : ITuyaLoginUseCaseManage {

    override fun getLoginUseCase(): ITuyaLoginUseCase = RoomLoginRepository()

    override fun getResetPasswordUseCase(): ITuyaResetPasswordUseCase = PasswordResetHelper()

    override fun getSendVerifyCodeUseCase(): ITuyaSendVerifyCodeUseCae = HotelCodeVerifier()

    override fun getCheckVerifyCodeUseCase(): ITuyaCheckVerifyCodeUseCase = RoomAccountHelper()

    override fun getUrlUseCase(): ITuyaUrlUseCase = CommonConfigUseCase()

    companion object {
        private val instance = UseCaseFactory()

        // Kotlin calls this as UseCaseFactory.getInstance; Java has to go through
        // UseCaseFactory.Companion, since there is no @JvmStatic.
        fun getInstance(context: Context?): UseCaseFactory = instance
    }
}
