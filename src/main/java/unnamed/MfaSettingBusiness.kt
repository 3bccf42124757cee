/*
 * Sends the user's MFA on/off setting to the server as a session-bound API call, with a boolean
 * result delivered to the listener.
 */
package unnamed

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class MfaSettingBusiness : Business() {
    /**
     * 提交 mfa 开关设置
     */
    fun setMfaEnabled(listener: Business.ResultListener<Boolean>?, mfaOn:Int?) {
        val apiParams = ApiParams("tuya.m.user.mfa.setting", "1.0")
        apiParams.setSessionRequire(true)
        // mfaOn is posted exactly as given, including null.
        apiParams.putPostData("mfaOn", mfaOn)
        asyncRequestBoolean(apiParams, listener)
    }

    companion object
}
