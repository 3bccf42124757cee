package unnamed

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.login.sdk.usecase.ITuyaSendVerifyCodeUseCae

class HotelCodeVerifier : ITuyaSendVerifyCodeUseCae {
    val accountBusiness = HotelAccountBusiness()

    /**
     * Detect whether the login account exists before sending the verification code, and send the verification code if it exists
     * @param userName username
     * @param code unused
     * @param countryCode Country code
     * @param codeType code type
     * @param listener Call the return listener
     */
    override fun sendVerifyCode(userName: String?, code: String?, countryCode: String?, codeType: Int, listener: Business.ResultListener<String>?) {
        // Two chained requests. A code is sent only after the account check succeeds and returns
        // true.
        accountBusiness.checkAccountExists(countryCode, userName, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // The failure is forwarded with an empty result string, since the listener expects
                // a String.
                listener?.onFailure(bizResponse, "", apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                if (bizResult != null && bizResult) {
                    // userName is sent as the adminName of sendCode.
                    accountBusiness.sendCode(codeType, countryCode, userName, listener)
                } else {
                    // A false or null result is reported as a failure, carrying the check's
                    // response.
                    listener?.onFailure(bizResponse, "", apiName)
                }
            }
        })
    }
}
