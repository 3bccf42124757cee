package unnamed

import com.tuya.smart.android.user.api.IResetPasswordCallback
import com.tuya.smart.login.sdk.usecase.ITuyaResetPasswordUseCase

class PasswordResetHelper : ITuyaResetPasswordUseCase {
    private val accountBusiness = HotelAccountBusiness()
    /**
     * Resets the login password of a hotel room account
     * @param countryCode Country code
     * @param username username
     * @param code verification code
     * @param password new password, hashed with MD5Util before sending
     * @param callback: IResetPasswordCallBack Callback interface
     */
    override fun resetPassword(countryCode: String?, username: String?, code: String?, password: String?, callback: IResetPasswordCallback?) {
        // username is sent as adminName. The hashing happens inside modifyPassword, so the
        // password is passed here unhashed.
        accountBusiness.modifyPassword(countryCode, username, password, code, PasswordResetCallback(callback))
    }
}
