/*
 * Signs a user in through a two-step exchange: it checks that the username and password are filled
 * in, then requests a token, then sends the password to one of three follow-up requests on the
 * shared UserBusiness. The token reply carries a public key and exponent, which are used to
 * RSA-encrypt an MD5/Base64 digest of the password; if that fails, the digest goes out unencrypted
 * with a flag saying so. Empty input is reported through mHandler and not through the caller's
 * callbacks. Depending on the server reply, the login either completes through TuyaHomeSdk and the
 * caller's callback, or opens a bind screen.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.tuya.hotel.room.login.activity.BindPhoneVerificationCodeActivity
import com.tuya.hotel.room.login.activity.SmsLoginPhoneBindActivity
import com.tuya.hotel.room.login.bean.LoginCodeBean
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.api.IValidateCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk

/**
 * mHandler and mContext come from BaseModel; the two screen-starting methods cast mContext to
 * Activity, so this model must be built with an Activity context if those paths can be reached.
 */
class AccountLoginModel(context: Context, handler: SafeHandler) : BaseModel(context, handler) {

    /**
     * One UserBusiness serves all three login flows, and its nested callbacks reuse it for the
     * second request; onDestroy releases it.
     */
    private val business = UserBusiness()

    override fun onDestroy() {
        // Forwards the model's teardown to the business object so it is released together with the
        // model.
        business.onDestroy()
    }

    /**
     * Null and empty are treated alike by TextUtils.isEmpty; a failure carries an error code and
     * message, and a pass is a no-argument Result that validateCredentials reads through
     * isSuccess.
     */
    private fun validateUsername(username: String?): Result {
        if (TextUtils.isEmpty(username)) {
            return Result("WHAT_USERNAME_ERROR", "username error")
        }
        return Result()
    }

    private fun validatePassword(password: String?): Result {
        if (TextUtils.isEmpty(password)) {
            return Result("WHAT_PASSWORD_ERROR", "password error")
        }
        return Result()
    }

    /**
     * Checks the username before the password and stops at the first failure, so only one handler
     * message is sent. For example, username "" with password "x" sends one message with what 16
     * and WHAT_USERNAME_ERROR, and the password is never checked. A false return makes every login
     * method skip the network entirely.
     */
    fun validateCredentials(username: String?, password: String?): Boolean {
        val usernameValidateResult = validateUsername(username)
        if (!usernameValidateResult.isSuccess) {
            mHandler.sendMessage(
                MessageFactory.create(
                    16,
                    usernameValidateResult.errorCode, usernameValidateResult.error
                )
            )
            return false
        }
        val passwordValidateResult = validatePassword(password)
        if (!passwordValidateResult.isSuccess) {
            mHandler.sendMessage(
                MessageFactory.create(
                    16,
                    passwordValidateResult.errorCode, passwordValidateResult.error
                )
            )
            return false
        }
        return true
    }

    /**
     * Runs validation, then the token request, then loginByEmailPassword. A failure in either
     * request reaches loginCallback.onError with the server's code and message. A validation
     * failure calls neither callback method and only posts the handler message.
     */
    fun loginByAccount(countryCode: String?, username: String?, password: String?,verifyType: String?,loginCallback: ILoginCallback?) {
        val isValidated = validateCredentials(username, password)
        if (isValidated) {
            // The token reply supplies both the RSA key material and the token that the second
            // request must carry.
            business.getTokenByUsername(
                countryCode,
                username,
                false,
                "", object : Business.ResultListener<TokenBean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse,
                        bizResult: TokenBean,
                        apiName: String
                    ) {
                        loginCallback?.onError(
                            bizResponse.errorCode,
                            bizResponse.errorMsg
                        )
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse,
                        bizResult: TokenBean,
                        apiName: String
                    ) {
                        // Kotlin parameters are read-only, so the captured parameter is copied
                        // into a local var that the hashing and encryption steps can overwrite.
                        var password = password
                        // The digest is computed before the try block, so even the fallback path
                        // sends the digest rather than the typed text.
                        password = MD5Util.md5AsBase64(password)
                        // Starts true and is cleared only in the catch; it is forwarded with the
                        // password so the request reports which form was sent.
                        var isEncrypt = true
                        try {
                            // Joins the public key and exponent from the token reply with
                            // newline-and-space separators, then passes the result through
                            // StringUtils.normalize before building the key.
                            val publicKeyStr = ("\n" +
                                    "     "
                                    + bizResult.publicKey
                                    + "\n     "
                                    + bizResult.exponent
                                    + "\n     ")
                            RSAUtil.generateRSAPublicKey(
                                "",
                                StringUtils.normalize(
                                    publicKeyStr
                                )
                            )
                            // Building the key and encrypting share one try block: if either
                            // throws, this assignment never runs and password is still the MD5
                            // digest.
                            password = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", password)
                        } catch (e: Exception) {
                            isEncrypt = false
                            e.printStackTrace()
                        }
                        // verifyType is forced non-null here, so a null verifyType throws at this
                        // point, inside the token callback, after the token request has already
                        // succeeded.
                        business.loginByEmailPassword(
                            countryCode,
                            username,
                            password,
                            bizResult.token,
                            isEncrypt,
                            verifyType!!,object : Business.ResultListener<User> {
                                override fun onFailure(
                                    bizResponse: BusinessResponse,
                                    bizResult: User?,
                                    apiName: String
                                ) {
                                    loginCallback?.onError(
                                        bizResponse.errorCode,
                                        bizResponse.errorMsg
                                    )
                                }

                                override fun onSuccess(
                                    bizResponse: BusinessResponse,
                                    bizResult: User?,
                                    apiName: String
                                ) {
                                    // The user is handed to TuyaHomeSdk before the caller's
                                    // onSuccess runs.
                                    TuyaHomeSdk.getUserInstance().loginSuccess(bizResult)
                                    loginCallback?.onSuccess(bizResult)
                                }
                            })
                    }
                })
        }
    }

    /**
     * Uses the same validation, token and encryption steps as loginByAccount, but sends
     * loginByMobilePassword and then reads the user's extras. Those extras can replace normal
     * completion with an email-bind screen.
     */
    fun loginByAccountWithChecks(
        countryCode: String?,
        username: String?,
        password: String?,
        verifyType: String?,
        loginCallback: ILoginCallback?
    ) {
        val isValidated = validateCredentials(username, password)
        if (isValidated) {
            business.getTokenByUsername(
                countryCode,
                username,
                false,
                "", object : Business.ResultListener<TokenBean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse,
                        bizResult: TokenBean,
                        apiName: String
                    ) {
                        loginCallback?.onError(bizResponse.errorCode, bizResponse.errorMsg)
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse,
                        bizResult: TokenBean,
                        apiName: String
                    ) {
                        // Same local copy, digest and RSA fallback as in loginByAccount; the
                        // digest stays in password if encryption fails.
                        var password = password
                        password = MD5Util.md5AsBase64(password)
                        var isEncrypt = true
                        try {
                            val publicKeyStr = ("\n" +
                                    "     "
                                    + bizResult.publicKey
                                    + "\n     "
                                    + bizResult.exponent
                                    + "\n     ")
                            RSAUtil.generateRSAPublicKey(
                                "",
                                StringUtils.normalize(
                                    publicKeyStr
                                )
                            )
                            password = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", password)
                        } catch (e: Exception) {
                            isEncrypt = false
                            e.printStackTrace()
                        }

                        // verifyType is forced non-null here as well, and bizResult.token comes
                        // from the token step.
                        business.loginByMobilePassword(
                            countryCode,
                            username,
                            password,
                            bizResult.token,
                            isEncrypt, verifyType!!, object : Business.ResultListener<User> {

                                override fun onFailure(
                                    bizResponse: BusinessResponse, bizResult: User?,
                                    apiName: String
                                ) {
                                    loginCallback?.onError(
                                        bizResponse.errorCode,
                                        bizResponse.errorMsg
                                    )
                                }

                                override fun onSuccess(
                                    bizResponse: BusinessResponse, loginUser: User?,
                                    apiName: String
                                ) {
                                    // A null user returns at once, so neither loginSuccess nor any
                                    // callback method runs.
                                    if (loginUser == null) return
                                    val data: HashMap<Any, Any> = HashMap<Any, Any>()
                                    val map: Map<String, Any?>? = loginUser.extras
                                    // Without extras there is nothing to check, and the login
                                    // completes directly.
                                    if (map == null) {
                                        TuyaHomeSdk.getUserInstance().loginSuccess(loginUser)
                                        loginCallback?.onSuccess(loginUser)
                                    } else {
                                        // checkItems is turned into text with toString and parsed
                                        // as a JSON object. Extras without that key complete the
                                        // login unchanged.
                                        if (map.containsKey("checkItems")) {
                                            val jsonObject: JSONObject
                                            try {
                                                jsonObject = JSON.parseObject(
                                                    map["checkItems"].toString()
                                                )
                                                // getBoolean yields null when need_email_bind is
                                                // absent, and that case falls through to the else
                                                // branch, which completes the login like an explicit
                                                // false.
                                                if (null != jsonObject.getBoolean("need_email_bind")) {
                                                    val needEmailBind =
                                                        jsonObject.getBoolean("need_email_bind")
                                                    // When binding is required, the login is not
                                                    // completed: the user is serialized under
                                                    // "json_user" in StorageHelper and the bind screen
                                                    // opens with login_email as the type and islogin
                                                    // true. loginCallback is not called on this path.
                                                    // For example, checkItems {"need_email_bind":true}
                                                    // takes this branch, and {"need_email_bind":false}
                                                    // completes the login.
                                                    if (needEmailBind) {
                                                        StorageHelper.setStringValue(
                                                            "json_user",
                                                            JSON.toJSONString(loginUser)
                                                        )
                                                        startPhoneBindActivity(
                                                            username,
                                                            countryCode,
                                                            mContext.getString(R.string.login_email),
                                                            true
                                                        )
                                                    } else {
                                                        TuyaHomeSdk.getUserInstance()
                                                            .loginSuccess(loginUser)
                                                        loginCallback?.onSuccess(loginUser)

                                                    }
                                                }else{
                                                    TuyaHomeSdk.getUserInstance()
                                                        .loginSuccess(loginUser)
                                                    loginCallback?.onSuccess(loginUser)
                                                }

                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                            }
                                        } else {
                                            TuyaHomeSdk.getUserInstance().loginSuccess(loginUser)
                                            loginCallback?.onSuccess(loginUser)

                                        }
                                    }
                                }
                            })
                    }
                })
        }
    }


    /**
     * Opens SmsLoginPhoneBindActivity for a result, with the name, country code, login flag and
     * type placed under the extra keys shown. The unchecked cast means a non-Activity mContext
     * throws ClassCastException here.
     */
    fun startPhoneBindActivity(
        userName: String?,
        countryCode: String?,
        type: String?,
        islogin: Boolean
    ) {
        val intent = Intent(mContext, SmsLoginPhoneBindActivity::class.java)
        intent.putExtra("user_name", userName)
        intent.putExtra("countrycode", countryCode)
        intent.putExtra("islogin", islogin)
        intent.putExtra("phoneOrEmailType", type)
        ActivityNavigator.startForResult(
            mContext as Activity,
            intent,
            1001,
            0,
            false
        )
    }


    /**
     * Like startPhoneBindActivity, but it opens BindPhoneVerificationCodeActivity and also passes
     * islogincheck and the password. Both methods use request code 1001, so a result cannot tell
     * the two screens apart by code alone.
     */
    fun startBindVerificationActivity(
        userName: String?, countryCode: String?, password: String?,
        isLogin: Boolean, isLoginCheck: Boolean
    ) {
        val intent = Intent(mContext, BindPhoneVerificationCodeActivity::class.java)
        intent.putExtra("user_name", userName)
        intent.putExtra("countrycode", countryCode)
        intent.putExtra("islogin", isLogin)
        intent.putExtra("islogincheck", isLoginCheck)
        intent.putExtra("password", password)
        ActivityNavigator.startForResult(
            mContext as Activity,
            intent,
            1001,
            0,
            false
        )
    }

    /**
     * Validates input and fetches a token, then asks getMfaLoginCode for a code using the
     * encrypted digest. On success it either reports to validateCallback or opens the bind
     * verification screen. Validation failure calls neither callback method.
     */
    fun loginByVerificationCode(
        countryCode: String?,
        username: String?,
        password: String?,
        verifyType: String?,
        needBindCheck: Boolean,
        validateCallback: IValidateCallback?
    ) {
        if (validateCredentials(username, password)) {
            business.getTokenByUsername(
                countryCode,
                username,
                false,
                "", object : Business.ResultListener<TokenBean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse,
                        bizResult: TokenBean,
                        apiName: String
                    ) {
                        validateCallback?.onError(
                            bizResponse.errorCode,
                            bizResponse.errorMsg
                        )
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse,
                        bizResult: TokenBean,
                        apiName: String
                    ) {
                        // The result goes into a separate variable, so the password parameter
                        // stays as typed for the bind screen below.
                        var encryptedPassword = MD5Util.md5AsBase64(password)
                        var isEncrypt = true
                        try {
                            val publicKeyStr = ("\n" +
                                    "     "
                                    + bizResult.publicKey
                                    + "\n     "
                                    + bizResult.exponent
                                    + "\n     ")
                            RSAUtil.generateRSAPublicKey(
                                "",
                                StringUtils.normalize(
                                    publicKeyStr
                                )
                            )
                            // If key building or encryption throws, encryptedPassword keeps the
                            // MD5 digest and isEncrypt becomes false.
                            encryptedPassword = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", encryptedPassword)
                        } catch (e: Exception) {
                            isEncrypt = false
                            e.printStackTrace()
                        }
                        // verifyType is forced non-null, as in the other flows, and the token from
                        // the first request is sent with the code request.
                        business.getMfaLoginCode(
                            countryCode,
                            username,
                            encryptedPassword,
                            bizResult.token,
                            isEncrypt, verifyType!!,
                            object : Business.ResultListener<LoginCodeBean> {
                                override fun onSuccess(
                                    bizResponse: BusinessResponse,
                                    loginCodeBean: LoginCodeBean,
                                    apiName: String
                                ) {
                                    // Email is tried before mobile, so a reply carrying both opens
                                    // the screen for the email. Both screens get isLogin false and
                                    // isLoginCheck true. If both are empty, nothing is opened and
                                    // validateCallback is not called.
                                    if (needBindCheck) {
                                        // The bind screen receives the plain password, not the encrypted one
                                        if (!TextUtils.isEmpty(loginCodeBean.email)) {
                                            startBindVerificationActivity(
                                                loginCodeBean.email,
                                                loginCodeBean.countryCode, password, false, true
                                            )
                                        } else if (!TextUtils.isEmpty(loginCodeBean.mobile)) {
                                            startBindVerificationActivity(
                                                loginCodeBean.mobile,
                                                loginCodeBean.countryCode, password, false, true
                                            )
                                        }
                                    } else {
                                        // Without a bind check, success is reported with no data,
                                        // and the LoginCodeBean contents are not used.
                                        validateCallback?.onSuccess()
                                    }
                                }

                                // Failures of the code request are passed through unchanged, the
                                // same way as token failures above.
                                override fun onFailure(
                                    bizResponse: BusinessResponse,
                                    loginCodeBean: LoginCodeBean,
                                    apiName: String
                                ) {
                                    validateCallback?.onError(
                                        bizResponse.errorCode,
                                        bizResponse.errorMsg
                                    )
                                }
                            })
                    }

                })
        }
    }

    companion object {
    }
}
