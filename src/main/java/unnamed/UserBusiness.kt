/*
 * Builds and sends the user-account API requests. Each request method creates ApiParams with an
 * API name and a version, adds post fields, sets whether a session is required, and hands the
 * request to the Business base class with the expected result type and the caller's listener. The
 * login, token, MFA and country-list calls also pass the country code to ApiParams. bindEmail is
 * the only method whose session flag depends on login state, and queryCountryList is the only one
 * that expects a list.
 */
package unnamed

import com.tuya.hotel.room.login.bean.CountryDataRespBean
import com.tuya.hotel.room.login.bean.LoginCodeBean
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk

/**
 * @description 用户业务
 */
class UserBusiness : Business() {
    /**
     * 发送邮箱绑定验证码
     *
     * @param email       邮箱
     * @param countryCode 国家代码
     * @param callback    回调
     */
    fun sendEmailBindCode(email: String?, countryCode: String?, callback: ResultListener<Boolean>?) {
        val urlBuilder = ApiParams("tuya.m.user.email.bind.code.send", "1.0")
        urlBuilder.setSessionRequire(false)
        // Only this request switches caching off explicitly; the others keep the default.
        urlBuilder.setShouldCache(false)
        urlBuilder.putPostData("email", email)
        urlBuilder.putPostData("countryCode", countryCode)
        asyncRequest(urlBuilder, Boolean::class.java, callback)
    }

    /**
     * 邮箱登陆
     *
     * @param countryCode 国家代码
     * @param email       邮箱
     * @param code        code
     * @param callback    回调
     */
    fun loginByEmailCode(countryCode: String?, email: String?, code: String?, callback: ResultListener<User>?) {
        val urlBuilder = ApiParams("tuya.m.user.email.code.login", "3.0", countryCode)
        urlBuilder.setSessionRequire(false)
        urlBuilder.putPostData("countryCode", countryCode)
        urlBuilder.putPostData("email", email)
        urlBuilder.putPostData("code", code)
        asyncRequest(urlBuilder, User::class.java, callback)
    }

    /**
     * 邮箱绑定
     *
     * @param countryCode 国家代码
     * @param email       帐号
     * @param sId         sId
     * @param code        验证码
     * @param callback    回调
     */
    fun bindEmail(countryCode: String?, email: String?, sId: String?, code: String?, callback: ResultListener<Boolean>?) {
        val urlBuilder = ApiParams("tuya.m.user.bind.email", "1.0")
        urlBuilder.putPostData("countryCode", countryCode)
        urlBuilder.putPostData("email", email)
        urlBuilder.putPostData("sId", sId)
        urlBuilder.putPostData("code", code)
        // The session flag follows the SDK's login state at the moment of the call.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            urlBuilder.setSessionRequire(true)
        } else {
            urlBuilder.setSessionRequire(false)
        }
        asyncRequest(urlBuilder, Boolean::class.java, callback)
    }

    /**
     * 手机登陆
     *
     * @param countryCode 国家代码
     * @param mobile      手机号
     * @param passwd      密码
     * @param token       token
     * @param ifencrypt   ifencrypt
     * @param callback    回调
     * @see com.tuya.smart.android.user.bean.User
     */
    fun loginByMobilePassword(countryCode: String?, mobile: String?, passwd: String?, token: String?, ifencrypt: Boolean, mfacode: String, callback: ResultListener<User>?) {
        val urlBuilder = ApiParams("tuya.m.user.mobile.passwd.login", "4.0", countryCode)
        urlBuilder.putPostData("countryCode", countryCode)
        urlBuilder.putPostData("mobile", mobile)
        urlBuilder.putPostData("passwd", passwd)
        // options is a JSON string built by interpolation: mfacode "123456" gives {"group":
        // 1,"mfaCode": "123456"}, and an empty mfacode gives an empty mfaCode value.
        urlBuilder.putPostData("options", "{\"group\": 1,\"mfaCode\": \"$mfacode\"}")
        urlBuilder.putPostData("token", token)
        // ifencrypt is posted as 1 or 0, not as a boolean.
        urlBuilder.putPostData("ifencrypt", if (ifencrypt) 1 else 0)
        urlBuilder.setSessionRequire(false)
        asyncRequest(urlBuilder, User::class.java, callback)
    }

    /**
     * 邮箱登陆
     *
     * @param countryCode 国家代码
     * @param email       帐号
     * @param passwd      密码
     * @param token       token
     * @param ifencrypt   ifencrypt
     * @param callback    回调
     * @see com.tuya.smart.android.user.bean.User
     */
    fun loginByEmailPassword(countryCode: String?, email: String?, passwd: String?, token: String?, ifencrypt: Boolean, mfacode: String, callback: ResultListener<User>?) {
        val urlBuilder = ApiParams("tuya.m.user.email.password.login", "3.0", countryCode)
        urlBuilder.setSessionRequire(false)
        urlBuilder.putPostData("countryCode", countryCode)
        urlBuilder.putPostData("email", email)
        urlBuilder.putPostData("passwd", passwd)
        // This uses the same options layout as the mobile login, so both password logins send
        // group 1 with the MFA code.
        urlBuilder.putPostData("options", "{\"group\": 1,\"mfaCode\": \"$mfacode\"}")
        urlBuilder.putPostData("token", token)
        urlBuilder.putPostData("ifencrypt", if (ifencrypt) 1 else 0)
        asyncRequest(urlBuilder, User::class.java, callback)
    }

    /**
     * 通过用户名获取token
     *
     * @param username  用户名
     * @param ifencrypt 作为 isUid 提交
     * @param token     token
     * @param listener  回调
     * @see com.tuya.sdk.user.bean.TokenBean
     */
    fun getTokenByUsername(countrycode: String?, username: String?, ifencrypt: Boolean, token: String?, listener: ResultListener<TokenBean>?) {
        val urlBuilder = ApiParams("tuya.m.user.username.token.get", "2.0", countrycode)
        urlBuilder.putPostData("countryCode", countrycode)
        urlBuilder.putPostData("username", username)
        // Here the flag is posted as a boolean under isUid, unlike the 1/0 ifencrypt fields of the
        // login calls.
        urlBuilder.putPostData("isUid", ifencrypt)
        urlBuilder.setSessionRequire(false)
        asyncRequest(urlBuilder, TokenBean::class.java, listener)
    }

    fun getMfaLoginCode(countrycode: String?, username: String?, password: String?, token: String?, ifencrypt: Boolean, mfacode: String, callback: ResultListener<LoginCodeBean>?) {
        // Posts the same fields as loginByEmailPassword, with username in place of email, but
        // expects a LoginCodeBean instead of a User.
        val urlBuilder = ApiParams("tuya.m.user.username.mfa.code.get", "1.0", countrycode)
        urlBuilder.putPostData("countryCode", countrycode)
        urlBuilder.putPostData("username", username)
        urlBuilder.putPostData("passwd", password)
        urlBuilder.putPostData("options", "{\"group\": 1,\"mfaCode\": \"$mfacode\"}")
        urlBuilder.putPostData("token", token)
        urlBuilder.putPostData("ifencrypt", if (ifencrypt) 1 else 0)
        urlBuilder.setSessionRequire(false)
        asyncRequest(urlBuilder, LoginCodeBean::class.java, callback)
    }

    /**
     * 获取指定国家code的国家列表
     *
     * @param countryCode 国家代码
     * @param listener    回调
     * @see CountryDataRespBean
     */
    fun queryCountryList(countryCode: String?, listener: ResultListener<ArrayList<CountryDataRespBean?>?>) {
        // The country code reaches only ApiParams here; unlike the other requests, it is not
        // posted as a field.
        L.d("Business", "queryCountryList: queryCountryList")
        val urlBuilder = ApiParams("tuya.m.country.list", "3.0", countryCode)
        urlBuilder.setSessionRequire(false)
        // asyncArrayList parses the response as a list of CountryDataRespBean, which the listener
        // receives as an ArrayList. No session is required.
        asyncArrayList(urlBuilder, CountryDataRespBean::class.java, listener)
    }

    public override fun onDestroy() {
        // This only defers to Business.onDestroy, because the class holds no state of its own.
        super.onDestroy()
    }

    companion object
}
