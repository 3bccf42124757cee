package unnamed

import com.tuya.smart.login.sdk.usecase.ITuyaCheckVerifyCodeUseCase
import com.tuya.smart.sdk.api.IResultCallback

/**
 * Hotel Room Account Management
 */
class RoomAccountHelper : ITuyaCheckVerifyCodeUseCase {
    /**
     * Each helper owns its own HotelAccountBusiness instance.
     */
    private var accountBusiness = HotelAccountBusiness()
    /**
     * Hotel room, check the verification code
     * @param countryCode Country code
     * @param userName username
     * @param password password, not sent
     * @param code verification code
     * @param type verification code type, not sent
     * @param callback Listener
     */
    override fun checkVerifyCode(countryCode: String?, userName: String?, password: String?, code: String?, type: Int, callback: IResultCallback?) {
        // password and type are never sent. userName goes first because
        // HotelAccountBusiness.checkCode takes it before countryCode.
        accountBusiness.checkCode(userName, countryCode, code, RoomAccountCallback(callback))
    }
}
