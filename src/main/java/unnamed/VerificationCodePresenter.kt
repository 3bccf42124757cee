/*
 * Drives the verification-code screen: it sends and checks codes, logs in with a code or password,
 * and binds a phone or email through the Tuya user SDK, UserBusiness, AccountLoginModel and the
 * use cases from UseCaseFactory. Most asynchronous callbacks become numbered messages on
 * BasePresenter's mHandler. handleMessage maps each number to a view action, usually handleResult
 * with a Result payload. Message 12, meaning a code was sent, starts a 60-second resend countdown
 * shown on the view. Construction reads the phone and country code from the view and guesses
 * country info from the SIM or time zone. In mode 3 it may also send a code at once, and onDestroy
 * cancels the timer and releases both helpers.
 */
package unnamed

import android.app.Activity
import android.os.CountDownTimer
import android.os.Message
import android.text.TextUtils
import com.tuya.hotel.room.login.utils.CountryUtils
import com.tuya.hotel.room.login.view.IVertificationInputView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.api.IValidateCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.login.sdk.usecase.ITuyaCheckVerifyCodeUseCase
import com.tuya.smart.login.sdk.usecase.ITuyaSendVerifyCodeUseCae
import com.tuya.smart.sdk.api.IResultCallback

class VerificationCodePresenter(context: Activity, mView: IVertificationInputView) : BasePresenter() {

    private val activity = context
    private val view = mView
    /**
     * Filled by loadCountryInfo and persisted only by saveCountryInfo, after a login that posts
     * message 15.
     */
    private var phoneCode: String? = null
    private var countryName: String? = null

    /**
     * Cleared after a send failure, both in sendFailure and in the 13 branch of handleMessage.
     */
    private var sending = false
    /**
     * Holds the most recently started resend timer so onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Shared by loginAccount and registerAccount. On success it completes the login and opens the
     * home screen directly, so message 15 is never sent and saveCountryInfo is not called on this path.
     */
    private val loginCallback: ILoginCallback = object : ILoginCallback {
        override fun onSuccess(user: User) {
            TuyaHomeSdk.getUserInstance().loginSuccess(user)
            SdkInitHelper.openHome(activity)
        }

        override fun onError(errorCode: String, errorMessage: String) {
            // Account login errors use 24, kept apart from 16, which the code-login paths post.
            mHandler.sendMessage(MessageFactory.create(24, errorCode, errorMessage))
        }
    }

    /**
     * Used by validateAccount; it reports on the same 12/13 pair as the code senders, so success
     * starts the resend countdown.
     */
    private val validateCallback: IValidateCallback = object : IValidateCallback {
        override fun onSuccess() {
            mHandler.sendEmptyMessage(12)
        }

        override fun onError(errorCode: String, errorMessage: String) {
            mHandler.sendMessage(MessageFactory.create(13, errorCode, errorMessage))
        }
    }

    private val validateListener: Business.ResultListener<String> = object : Business.ResultListener<String> {
        override fun onFailure(businessResponse: BusinessResponse, bizData: String?, apiName: String) {
            mHandler.sendMessage(MessageFactory.create(17, bizData, businessResponse.errorMsg))
        }

        override fun onSuccess(businessResponse: BusinessResponse, bizData: String?, apiName: String) {
            L.d(TAG, "onSuccess" + businessResponse.result)
            // A success response whose result is the string "false" is still reported as a code
            // error (17); any other result, null included, gives 18.
            if ("false" == businessResponse.result) {
                mHandler.sendMessage(MessageFactory.create(17, bizData, businessResponse.errorMsg))
            } else {
                mHandler.sendMessage(MessageFactory.create(18))
            }
        }
    }

    private val codeGetListener: Business.ResultListener<String> = object : Business.ResultListener<String> {
        override fun onFailure(businessResponse: BusinessResponse, bizData: String?, apiName: String) {
            L.e(TAG, "codeGetListener onFailure")
            // Routing through sendFailure posts 13 and also clears the sending flag.
            sendFailure(businessResponse.errorCode, businessResponse.errorMsg)
        }

        override fun onSuccess(businessResponse: BusinessResponse, bizData: String?, apiName: String) {
            L.d(TAG, "codeGetListener onSuccess" + businessResponse.result)
            mHandler.sendEmptyMessage(12)
        }
    }

    private val accountHelper: AccountLoginModel
    /**
     * Typed nullable but assigned once in init, which is why each use applies !!.
     */
    private val verifyHelper: UserBusiness?
    private var phone: String? = view.getPhone()
    private var countryCode: String? = view.getCountryCode()

    init {
        // mHandler comes from BasePresenter and already exists here, so the model posts its
        // results into this presenter's handleMessage.
        accountHelper = AccountLoginModel(activity, mHandler)

        loadCountryInfo()
        verifyHelper = UserBusiness()

        // Sends a code straight away with code type 2 only when the view reports mode 3 and the
        // stored login type is not 1.
        if (view.getMode() == 3 && LoginTypeStore.getLoginType() != 1) {
            sendVerifyCode(countryCode, phone, 2)
        }
    }

    fun loadCountryInfo() {
        // Prefers the SIM's two-letter country ISO. When it is empty, the time-zone guess is used,
        // and either way countryName and phoneCode come from the same code.
        val code = CountryUtils.getSimCountryIso2(activity)
        if (!TextUtils.isEmpty(code)) {
            countryName = CountryUtils.getCountryName(code)
            phoneCode = CountryUtils.getCountryCode(code)
        } else {
            val countryCode = CountryUtils.getCountryByTimeZone(activity)
            countryName = CountryUtils.getCountryName(countryCode)
            phoneCode = CountryUtils.getCountryCode(countryCode)
        }
    }

    fun sendBindCode(
        areaCode: String?,
        mobile: String?
    ) {
        // Reports on the 12/13 pair, so a sent bind code starts the countdown and a failure
        // reaches the view as 13.
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(areaCode, mobile, object : IResultCallback {
            override fun onError(errorCode: String, errorMessage: String) {
                mHandler.sendMessage(MessageFactory.create(13, errorCode, errorMessage))
            }

            override fun onSuccess() {
                mHandler.sendEmptyMessage(12)
            }
        })
    }

    fun validateCode(
        email: String?,
        countryCode: String?
    ) {
        // This sends an email bind code; success posts 12 and starts the countdown, and failure
        // posts 13 with the response's error fields.
        verifyHelper!!.sendEmailBindCode(email, countryCode, object : Business.ResultListener<Boolean> {
            override fun onFailure(businessResponse: BusinessResponse, aBoolean: Boolean?, s: String) {
                mHandler.sendMessage(
                    MessageFactory.create(
                        13,
                        businessResponse.errorCode,
                        businessResponse.errorMsg
                    )
                )
            }

            override fun onSuccess(businessResponse: BusinessResponse, aBoolean: Boolean?, s: String) {
                mHandler.sendEmptyMessage(12)
            }
        })
    }

    /**
     * The error branches cast msg.obj to Result with no null check, so messages 13, 16, 17, 19, 21
     * and 24 must carry the Result that MessageFactory.create builds from the error code and text.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            12 -> {
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_SUCCESS")
                startCountdown()
            }
            13 -> {
                L.i(TAG, "FAIL")
                view.handleResult(msg.what, msg.obj as Result)
                sending = false
            }
            15 -> {
                L.i(TAG, "MSG_LOGIN_SUCCESS")
                // Message 15 is posted empty, so no Result is passed to the view.
                view.handleResult(msg.what, null)
                // Only the loginWithPhoneCode and loginWithCode paths send 15, so only they cache the
                // country info.
                SdkInitHelper.openHome(activity)
                saveCountryInfo()
            }
            16 -> {
                L.i(TAG, "MSG_LOGIN_ERROR")
                view.handleResult(msg.what, msg.obj as Result)
            }
            17 -> {
                L.i(TAG, "MSG_VERTIFY_CODE_ERROR")
                view.handleResult(msg.what, msg.obj as Result)
            }
            18 -> {
                L.i(TAG, "MSG_VERTIFY_CODE_OK")
                // checkVerifyCode posts 18 with no error fields, so the safe cast lets a missing
                // payload reach the view as null.
                view.handleResult(msg.what, msg.obj as? Result)
            }
            19 -> view.handleResult(msg.what, msg.obj as Result)
            // 20 and 22 are posted as empty messages, so their payload may be null.
            20 -> view.handleResult(msg.what, msg.obj as Result?)
            21 -> view.handleResult(msg.what, msg.obj as Result)
            22 -> view.handleResult(msg.what, msg.obj as Result?)
            24 -> view.handleResult(msg.what, msg.obj as Result)
            else -> {
            }
        }
        // The return value is whatever the base handleMessage gives.
        return super.handleMessage(msg)
    }

    /**
     * 缓存国家名称与区号
     */
    private fun saveCountryInfo() {
        CacheUtils.put("countryName", countryName)
        CacheUtils.put("phoneCode", phoneCode)
    }

    /**
     * 手机号验证码登录
     */
    fun loginWithPhoneCode() {
        val vCode = view.getVerificationCode()
        val countryCode = view.getCountryCode()
        // The local countryCode shadows the property, which holds the same value.
        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, phone, vCode, object : ILoginCallback {
            override fun onSuccess(user: User) {
                mHandler.sendEmptyMessage(15)
            }

            override fun onError(code: String, error: String) {
                val msg = MessageFactory.create(16, code, error)
                mHandler.sendMessage(msg)
            }
        })
    }

    /**
     * 验证码登录
     */
    fun loginWithCode(
        countryCode: String?,
        account: String?,
        vCode: String?
    ) {
        // Errors are reported as 16, the same code loginWithPhoneCode uses, so the view handles
        // both login paths alike.
        verifyHelper!!.loginByEmailCode(
            countryCode,
            account,
            vCode,
            object : Business.ResultListener<User> {
                override fun onFailure(businessResponse: BusinessResponse, user: User?, s: String) {
                    val msg = MessageFactory.create(
                        16,
                        businessResponse.errorCode,
                        businessResponse.errorMsg
                    )
                    mHandler.sendMessage(msg)
                }

                override fun onSuccess(businessResponse: BusinessResponse, user: User?, s: String) {
                    // sendEmptyMessage only queues 15, so when this callback runs on the handler's
                    // looper, loginSuccess below runs before handleMessage opens the home screen.
                    mHandler.sendEmptyMessage(15)
                    TuyaHomeSdk.getUserInstance().loginSuccess(user)
                }
            }
        )
    }

    /**
     * 通知验证码发送失败
     */
    protected fun sendFailure(code: String?, error: String?) {
        // The 13 branch of handleMessage clears sending again, so both paths leave the flag false.
        val msg = MessageFactory.create(13, code, error)
        mHandler.sendMessage(msg)
        sending = false
    }

    private fun startCountdown() {
        // 60 000 ms with a 1 000 ms interval gives roughly one tick per second; every message 12
        // builds a new timer here.
        countDownTimer = ResendCountDownTimer(60000, 1000)
        countDownTimer!!.start()
        view.startCountdown()
    }

    /**
     * 检测验证码
     */
    fun submitVerifyCode(
        countryCode: String?,
        account: String?,
        token: String?,
        vcode: String?,
        codeType: Int
    ) {
        checkVerifyCode(countryCode, account, token, vcode, codeType)
    }

    private fun checkVerifyCode(
        countryCode: String?,
        account: String?,
        token: String?,
        vcode: String?,
        codeType: Int
    ) {
        // A null use case from the factory throws at the !! below.
        val checkUseCase: ITuyaCheckVerifyCodeUseCase? = UseCaseFactory.getInstance(activity).getCheckVerifyCodeUseCase()
        checkUseCase!!.checkVerifyCode(countryCode, account, "", vcode, codeType, object : IResultCallback {
            override fun onError(errorCode: String?, errorMessage: String?) {
                // Errors map to 17 and success to 18, and handleMessage forwards both to the view.
                val msg = MessageFactory.create(17, errorCode, errorMessage)
                mHandler.sendMessage(msg)
            }

            override fun onSuccess() {
                val msg = MessageFactory.create(18)
                mHandler.sendMessage(msg)
            }
        })
    }

    /**
     * Behaves exactly like submitVerifyCode; both delegate unchanged to checkVerifyCode.
     */
    fun submitVerifyCodeAlt(
        countryCode: String?,
        account: String?,
        token: String?,
        vcode: String?,
        codeType: Int
    ) {
        checkVerifyCode(countryCode, account, token, vcode, codeType)
    }

    /**
     * 发送验证码
     */
    private fun sendVerifyCode(countryCode: String?, account: String?, codeType: Int) {
        val sendUseCase: ITuyaSendVerifyCodeUseCae? = UseCaseFactory.getInstance(activity).getSendVerifyCodeUseCase()
        // In this use case's argument order, the account comes first and the country code third.
        sendUseCase!!.sendVerifyCode(account, "", countryCode, codeType, object : Business.ResultListener<String> {
            override fun onSuccess(
                responseResult: BusinessResponse?,
                s: String?,
                extra: String?
            ) {
                val msg = MessageFactory.create(12)
                mHandler.sendMessage(msg)
            }

            override fun onFailure(
                responseResult: BusinessResponse?,
                s: String?,
                extra: String?
            ) {
                var errorMsg:String? = null
                // An empty or missing server message is replaced by the tysh_not_hotel_user
                // string. A missing response gives error code "0", so 13 still carries a code and
                // text for the view.
                if(TextUtils.isEmpty(responseResult?.errorMsg))
                {
                    errorMsg = activity.getString(R.string.tysh_not_hotel_user)
                }
                else
                {
                  errorMsg = responseResult?.errorMsg
                }
                val errorCode = responseResult?.errorCode ?: "0"
                val msg = MessageFactory.create(13, errorCode , errorMsg)
                mHandler.sendMessage(msg)
            }

        })
    }

    /**
     * 发送验证码
     */
    fun requestVerifyCode(countryCode: String?, account: String?, codeType: Int) {
        sendVerifyCode(countryCode, account, codeType)
    }

    /**
     * Identical to requestVerifyCode; both call sendVerifyCode with unchanged arguments.
     */
    fun requestVerifyCodeAlt(countryCode: String?, account: String?, codeType: Int) {
        sendVerifyCode(countryCode, account, codeType)
    }

    fun bindPhone(
        countryCode: String?,
        phone: String?,
        code: String?
    ) {
        TuyaHomeSdk.getUserInstance().bindMobile(countryCode, phone, code, object : IResultCallback {
            override fun onError(errorCode: String, errorMessage: String) {
                mHandler.sendMessage(MessageFactory.create(19, errorCode, errorMessage))
            }

            override fun onSuccess() {
                // 20 is queued before the local user is updated. When a current user exists, its
                // phoneCode is set to the bound country code and saved; otherwise nothing is
                // stored.
                mHandler.sendEmptyMessage(20)
                val userInstance = TuyaHomeSdk.getUserInstance()
                val user = userInstance.user
                if (user != null) {
                    user.phoneCode = countryCode
                    TuyaHomeSdk.getUserInstance().saveUser(user)
                    L.i(TAG, "bindMobile success ")
                }
            }
        })
    }

    fun verifyAccount(
        countryCode: String?,
        account: String?,
        sId: String?,
        code: String?
    ) {
        // Results map to 21 on failure and 22 on success, and 22 carries no payload.
        verifyHelper!!.bindEmail(countryCode, account, sId, code, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                responseResult: BusinessResponse,
                aBoolean: Boolean?,
                s: String
            ) {
                mHandler.sendMessage(
                    MessageFactory.create(
                        21,
                        responseResult.errorCode,
                        responseResult.errorMsg
                    )
                )
            }

            override fun onSuccess(
                responseResult: BusinessResponse,
                aBoolean: Boolean?,
                s: String
            ) {
                mHandler.sendEmptyMessage(22)
            }
        })
    }

    fun loginAccount(
        countryCode: String?,
        account: String?,
        password: String?,
        verifyType: String?
    ) {
        // loginAccount and registerAccount both hand loginCallback to the model and differ only in
        // which AccountLoginModel method runs; success opens home directly, errors arrive as 24.
        accountHelper.loginByAccountWithChecks(countryCode, account, password, verifyType, loginCallback)
    }

    fun validateAccount(
        countryCode: String?,
        account: String?,
        password: String?,
        verifyType: String?
    ) {
        // With validateCallback the outcome arrives as 12, which starts the countdown, or 13 with
        // the error fields.
        accountHelper.loginByVerificationCode(countryCode, account, password, verifyType, false, validateCallback)
    }

    fun registerAccount(
        countryCode: String?,
        account: String?,
        password: String?,
        verifyType: String?
    ) {
        accountHelper.loginByAccount(countryCode, account, password, verifyType, loginCallback)
    }

    private inner class ResendCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 42 700 ms remaining shows as 42.
            view.setCountdown((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            // Once the 60 seconds run out, the code entered in the view is cleared.
            view.getAccount()
            view.clearCode()
        }
    }

    /**
     * Stops the resend countdown and releases both helpers' resources. verifyHelper uses a safe
     * call because it is typed nullable.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        accountHelper.onDestroy()
        verifyHelper?.onDestroy()
    }

    companion object {
        /**
         * The log tag differs from the class name, so logs must be searched for this string.
         */
        private const val TAG = "VerificationCodeInputPresenter"
    }
}
