/*
 * Builds and sends the hotel account requests: a two-step login, sending and checking a
 * verification code, a password change, logout, fetching user info and checking that an account
 * exists. Each method fills an ApiParams with an API name, version "1.0" and post data, and sets
 * whether a session is needed. It then hands the request to asyncRequest from the Business base
 * class, which reports to a ResultListener typed with the expected result class. Only logout and
 * getHotelUserInfo require a session.
 */
package unnamed

import com.tuya.hotel.room.login.sdk.bean.HotelUserInfo
import com.tuya.hotel.room.login.sdk.bean.RoomUser
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.network.Business

class HotelAccountBusiness : Business() {
    /**
     * Server API names, each passed as the first ApiParams argument by its matching method below.
     */
    private val getCodeApi = "tuya.industry.house.app.get.code"
    private val checkCodeApi = "tuya.industry.house.app.checkcode"
    private val modifyPasswordApi = "tuya.industry.house.app.admin.user.modifypassword"
    private val logoutApi = "tuya.industry.house.app.user.lougout"
    private val hotelUserInfoApi = "tuya.industry.hotel.app.user.info"
    private val checkAccountApi = "tuya.industry.hotel.app.user.check.account"

    /**
     * Post-data keys shared by several requests; some requests write literal keys instead.
     */
    private val countryCodeKey = "countryCode"
    private val codeTypeKey = "codeType"
    private val adminNameKey = "adminName"
    private val userNameKey = "userName"
    private val sendTypeKey = "sendType"
    private val industryTypeKey = "industryType"
    private val emailKey = "email"
    private val codeKey = "code"
    private val passwordKey = "password"
    private val newPasswordKey = "newPassword"


    /**
     * First login step: asks for a TokenBean for the login name without a session. The caller uses
     * its token and key fields for the second step.
     */
    fun login(countryCode: String?, loginName: String?, listener: ResultListener<TokenBean>) {
        val api = ApiParams("tuya.industry.base.app.create.login.token",
            "1.0", countryCode)
        api.putPostData("countryCode", countryCode)
        api.putPostData("loginName", loginName)
        api.setSessionRequire(false)
        asyncRequest(api, TokenBean::class.java, listener)
    }


    /**
     * Second login step: the password is sent exactly as given, so the caller hashes and encrypts
     * it first and adds the token from step one. The reply is a RoomUser.
     */
    fun login(countryCode: String?,
              loginName: String?,
              loginPassword: String?,
              token: String?,
              listener: ResultListener<RoomUser>?) {
        val api = ApiParams("tuya.industry.house.app.admin.user.login", "1.0", countryCode)
        api.setSessionRequire(false)
        api.putPostData("countryCode", countryCode)
        api.putPostData("loginName", loginName)
        api.putPostData("loginPassword", loginPassword)
        api.putPostData("token", token)
        asyncRequest(api, RoomUser::class.java, listener)
    }

    fun sendCode(
        codeType: Int,
        countryCode: String?,
        adminName: String?,
        listener: ResultListener<String>?) {
        val api = ApiParams(getCodeApi, "1.0", countryCode)
        api.setSessionRequire(false)
        api.putPostData(codeTypeKey, codeType)
        api.putPostData(countryCodeKey, countryCode)
        api.putPostData(adminNameKey, adminName)
        // sendType is the fixed "99" in sendCode, checkCode and modifyPassword alike.
        api.putPostData(sendTypeKey, "99")
        api.putPostData(industryTypeKey, "hotel")
        asyncRequest(api, String::class.java, listener)
    }

    fun checkCode(userName: String?,
                  countryCode: String?,
                  code: String?,
                  listener: ResultListener<Boolean>?) {
        val api = ApiParams(checkCodeApi, "1.0", countryCode)
        api.putPostData(countryCodeKey, countryCode)
        api.putPostData(userNameKey, userName)
        api.putPostData(sendTypeKey, "99")
        api.putPostData(codeKey, code)
        api.setSessionRequire(false)
        // The result class is the primitive boolean, matching the listener's Boolean.
        asyncRequest(api, Boolean::class.javaPrimitiveType, listener)
    }

    fun modifyPassword(countryCode: String?,
                       adminName: String?,
                       password: String?,
                       code: String?,
                       listener: ResultListener<String>?) {
        val api = ApiParams(modifyPasswordApi, "1.0", countryCode)
        api.setSessionRequire(false)
        api.putPostData(countryCodeKey, countryCode)
        api.putPostData(adminNameKey, adminName)
        api.putPostData(industryTypeKey, "hotel")
        // Unlike the login step, this method hashes the new password itself with
        // MD5Util.md5AsBase64, so callers pass it unhashed.
        api.putPostData(newPasswordKey, MD5Util.md5AsBase64(password))
        api.putPostData(sendTypeKey, "99")
        api.putPostData(codeKey, code)
        asyncRequest(api, String::class.java, listener)
    }


    /**
     * Requires a session and sends the uid and session id as post data; ApiParams gets no country
     * code here.
     */
    fun logout(tuyaUid: String?, sessionId: String?,
               listener: ResultListener<String>?) {
        val api = ApiParams(logoutApi, "1.0")
        api.setSessionRequire(true)
        api.putPostData("tuyaUid", tuyaUid)
        api.putPostData("sessionId", sessionId)
        api.putPostData(industryTypeKey, "hotel")
        asyncRequest(api, String::class.java, listener)
    }


    fun getHotelUserInfo(listener: ResultListener<HotelUserInfo>?) {
        val api = ApiParams(hotelUserInfoApi, "1.0")
        api.setSessionRequire(true)
        asyncRequest(api, HotelUserInfo::class.java, listener)
    }


    /**
     * Runs without a session. The country code goes only into the post data, not the ApiParams
     * constructor, and the user name is sent under the lowercase literal key "username" rather
     * than userNameKey.
     */
    fun checkAccountExists(countryCode: String?,
                           userName: String?, listener: ResultListener<Boolean>) {
        val api = ApiParams(checkAccountApi, "1.0")
        api.setSessionRequire(false)
        api.putPostData(countryCodeKey, countryCode)
        api.putPostData("username", userName)
        asyncRequest(api, Boolean::class.javaPrimitiveType, listener)
    }
}
