/*
 * Runs the screen where a user types a code sent to a phone number or email address, and acts on
 * it once every digit is entered. readExtras loads the account, country code, token and two flags
 * from the intent. The input listener then picks one of four presenter calls from whether the
 * account is a phone number and whether the bind flag is set. The presenter answers through
 * handleResult, which either shows an error and shakes the input or goes on to the home screen
 * after delayed toasts. A per-second countdown on a background executor redraws the resend text on
 * the UI thread and makes it clickable again at zero; onDestroy stops that countdown and releases
 * the presenter.
 */
package com.tuya.hotel.room.login.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.login.utils.VerificationCodeView
import com.tuya.hotel.room.login.view.IVertificationInputView
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.android.common.utils.ValidatorUtil
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.ActivityNavigator
import unnamed.R
import unnamed.BaseActivity
import unnamed.SdkInitHelper
import unnamed.ToastUtils
import unnamed.LoadingDialog
import unnamed.VerificationCodePresenter
import unnamed.ViewAnimationHelper

/**
 * 输入验证码页面
 */
class BindPhoneVerificationCodeActivity : BaseActivity(),
    IVertificationInputView {
    /**
     * Holds this activity and is read by the runnables and toasts posted later; it is set at the
     * start of onCreate.
     */
    private var context: Context? = null

    private var verificationCodeView: VerificationCodeView? = null

    private var errorView: TextView? = null

    private var resendView: TextView? = null

    private var presenter: VerificationCodePresenter? = null

    // 手机号
    private var phoneNumber: String? = null

    // 国家码
    private var areaCode: String? = null

    // true for a phone number: the branches below bind and resend by phone when it is set
    private var isPhone = false

    // token
    private var token: String? = null

    // 区域码的显示
    private var resendPrefix: String? = null
    // 手机号或邮箱的显示
    private var resendSuffix: String? = null

    // 验证码
    private var verifyCode: String? = null

    // 是否使用本地存储的用户数据
    private var useStoredUser: Boolean? = null

    // 手机号是否绑定了token
    private var phoneBind: Boolean? = null

    // 用于延时提示
    private var handler: Handler? = null

    // 倒计时的定时器
    private var countdownExecutor: ScheduledThreadPoolExecutor? = null
    /**
     * Threads for the countdown executor, which only ever runs the single periodic countdownTask.
     */
    private val poolSize = 2
    /**
     * Seconds left before resend is allowed. The click guard treats any value strictly between 0
     * and 60 as still counting, so the task puts it back to 60 when a run ends.
     */
    private var countdownSeconds = 60

    /**
     * Order matters here: readExtras must run before the input listener or the countdown text
     * reads the account fields. The handler is created last because only later callbacks use it.
     * It binds to the main looper because onCreate runs on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(R.layout.login_activity_verification_code_input)
        initToolbar()
        setBackNavigation()
        readExtras()
        initViews()
        initPresenter()
        startCountdown()
        handler=Handler()
    }

    private fun initPresenter() {
        presenter = VerificationCodePresenter(this, this)
    }

    /**
     * The extras of SmsLoginPhoneBindActivity.openVerificationCodeInput and
     * AccountLoginModel.startBindVerificationActivity.
     */
    private fun readExtras() {
        // The token comes from the "password" extra. The two boolean extras are false when absent,
        // which picks the unbound branches.
        phoneNumber = intent.getStringExtra("user_name")
        areaCode = intent.getStringExtra("countrycode")
        token = intent.getStringExtra("password")
        useStoredUser = intent.getBooleanExtra("islogin", false)
        phoneBind = intent.getBooleanExtra("islogincheck", false)
        // Anything the validator does not accept as an email counts as a phone number, so this
        // flag steers both the submit branch and the resend branch.
        isPhone = !ValidatorUtil.isEmail(phoneNumber)
        // For example, area code "86" and number "13800000000" show as "+86 13800000000" in front
        // of the resend label.
        resendPrefix = "+" + areaCode
        resendSuffix = phoneNumber
    }


    private fun initViews() {
        verificationCodeView =
            findViewById<VerificationCodeView>(R.id.verification_code)
        // Shows the typed digits instead of masking them.
        verificationCodeView!!.setPwdMode(false)
        verificationCodeView!!.setInputCompleteListener(inputListener)
        errorView = findViewById<TextView>(R.id.tv_error_msg)
        resendView = findViewById<TextView>(R.id.tv_info_resend)
    }

    // 输入完成后的监听
    private var inputListener: VerificationCodeView.InputCompleteListener = object : VerificationCodeView.InputCompleteListener {
        override fun inputComplete() {
            verifyCode = verificationCodeView!!.getInputContent()
            clearError()
            // Only a full-length code is sent on. A shorter one just clears the error and waits
            // for more input.
            if (verifyCode!!.length == verificationCodeView!!.codeLength) {
                // Phone + bound logs in, phone + unbound binds, email + bound registers, and email
                // + unbound verifies with a user's sid.
                if (isPhone) {// 用手机号，需要区分是否绑定
                    if (phoneBind!!) {
                        presenter!!.loginAccount(areaCode, phoneNumber, token, verifyCode)// 登录
                    } else {
                        presenter!!.bindPhone(areaCode, phoneNumber, verifyCode)// 绑定
                    }
                } else {// 用email
                    if (phoneBind!!) {
                        presenter!!.registerAccount(areaCode, phoneNumber, token, verifyCode)
                    } else {
                        // The user supplying the sid comes either from the JSON saved under
                        // "json_user" or from the SDK's current user.
                        val nowUser: User? = if (useStoredUser!!) {
                            val json = StorageHelper.getStringValue("json_user", "")
                            if (TextUtils.isEmpty(json)) {
                                // With no saved JSON, the typed code is dropped and no request is
                                // made.
                                return
                            }
                            try {
                                JSON.parseObject<User>(json, User::class.javaObjectType)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                // A parse failure yields null, so the null check below skips
                                // verifyAccount.
                                null
                            }

                        } else {
                            TuyaHomeSdk.getUserInstance().user
                        }
                        if (null != nowUser) {
                            presenter!!.verifyAccount(areaCode, phoneNumber, nowUser.sid, verifyCode)// 注册验证
                        }
                    }
                }
            }
        }

        override fun deleteContent() {

        }
    }

    /**
     * Shows the message and shakes the input. About one second later the timer's onFinish clears
     * the typed code, so the user sees the wrong code before it goes.
     */
    fun showError(info: String?) {
        errorView!!.text = info
        ViewAnimationHelper.shake(verificationCodeView)
        object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                verificationCodeView!!.clearInputContent()
            }
        }.start()
    }

    fun clearError() {
        errorView!!.text = ""
    }

    override fun requiresLogin(): Boolean {
        return false
    }

    /**
     * Stopping the executor ends the ticks, so no more UI updates are queued after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownExecutor?.shutdownNow()
        presenter?.onDestroy()
    }

    /**
     * Calling this again while a run is active does nothing, so timers never stack. The task sets
     * the field back to null when it ends, which lets a later call start a fresh 60-second run.
     */
    override fun startCountdown() {
        if (countdownExecutor == null) {
            countdownExecutor = ScheduledThreadPoolExecutor(poolSize)
            // The zero initial delay means the first tick runs at once. It drops 60 to 59, so the
            // label shows 59s straight away.
            countdownExecutor!!.scheduleAtFixedRate(countdownTask, 0, 1, TimeUnit.SECONDS)
        }
    }

    override fun setCountdown(seconds: Int) {

    }

    private val countdownTask = object : Runnable {
        override fun run() {
            // Each tick while above zero takes off one second and redraws the label with the
            // count, uncoloured. After 60 ticks the value is 0 and the label shows 0s; the next
            // tick takes the else branch.
            if (countdownSeconds > 0) {
                countdownSeconds--
                runOnUiThread(object : Runnable {
                    override fun run() {
                        if (null != resendView) {
                            val pre = resendPrefix + " " + resendSuffix + "  "
                            val resend =
                                context!!.getString(R.string.login_getcode_resend)
                            val resendStr = resend + "(" + countdownSeconds + "s" + ")"
                            setClickableText(resendView!!, pre, resendStr, false)
                        }
                    }
                })
            } else {
                // The final tick stops and drops the executor, then shows the bare resend label in
                // the highlight colour. The counter goes back to 60 on the UI thread.
                countdownExecutor!!.shutdownNow()
                countdownExecutor = null
                runOnUiThread(object : Runnable {
                    override fun run() {
                        if (null != resendView) {
                            val pre = resendPrefix + " " + resendSuffix + "  "
                            val resend =
                                context!!.getString(R.string.login_getcode_resend)
                            setClickableText(resendView!!, pre, resend, true)
                        }
                        countdownSeconds = 60
                    }
                })
            }
        }
    }

    override fun getPhone(): String? {
        return phoneNumber
    }

    override fun getVerificationCode(): String? {
        return verifyCode
    }

    override fun getAccount() {
    }

    override fun getCountryCode(): String? {
        return areaCode
    }

    override fun getMode(): Int {
        return 4
    }

    /**
     * Only the five codes listed do anything. Codes 19, 21 and 24 show the result's error text, 22
     * finishes a login and 20 finishes a bind. Any other code is ignored.
     */
    override fun handleResult(what: Int, result: Result?) {// 回调结果
        when (what) {
            21 -> showError(result!!.error)
            22 ->
                onLoginFinished()
            19 -> showError(result!!.error)
            20 -> onBindSuccess()
            24 -> showError(result!!.error)
            else -> {
            }
        }
    }

    override fun clearCode() {

    }

    private val resendClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            ViewTrackerAgent.onClick(v)
            // Clicks during a running countdown are ignored. A click is only accepted at 0 or 60,
            // meaning after a run has finished.
            if (countdownSeconds < 60 && countdownSeconds > 0) {
                return
            }
            clearError()
            if (phoneBind!!) {
                // When the bind flag is set, resend goes through validateAccount with an empty
                // code, whatever the account type. Otherwise phone numbers use sendBindCode and
                // emails use validateCode.
                presenter!!.validateAccount(areaCode, phoneNumber, token, "")
            } else {
                if (isPhone) {
                    presenter!!.sendBindCode(areaCode, phoneNumber)
                } else {
                    // Note that the number comes first here, before the country code, unlike the
                    // other presenter calls.
                    presenter!!.validateCode(phoneNumber, areaCode)
                }
            }

        }
    }

    /**
     * The success toast appears after 500 ms. At 2000 ms the loading dialog closes, RESULT_OK is
     * set and the app goes to home, so the toast is visible before the screen changes.
     */
    private fun onBindSuccess() {
        handler!!.postDelayed(object : Runnable {
            override fun run() {
                ToastUtils.show(
                    this@BindPhoneVerificationCodeActivity.context,
                    this@BindPhoneVerificationCodeActivity.context!!.getResources()
                        .getString(R.string.login_bind_phone_success)
                )
            }
        }, 500)
        handler!!.postDelayed(object : Runnable {
            override fun run() {
                LoadingDialog.dismiss()
                this@BindPhoneVerificationCodeActivity.setResult(Activity.RESULT_OK)
                ActivityNavigator.navigateToHome(this@BindPhoneVerificationCodeActivity.context as Activity?)
            }
        }, 2000)
    }

    /**
     * When the stored user is used, a missing, unparsable or null saved user ends here silently.
     * Otherwise the user is handed to the SDK as logged in and home is opened right away, with no
     * toast or delay.
     */
    private fun onLoginFinished() {
        if (useStoredUser!!) {
            val json = StorageHelper.getStringValue("json_user", "")
            if (TextUtils.isEmpty(json)) {
                return
            }
            var nowUser: User? = null
            try {
                nowUser = JSON.parseObject<User>(json, User::class.javaObjectType)
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }

            if (nowUser == null) {
                return
            }
            TuyaHomeSdk.getUserInstance().loginSuccess(nowUser)
            SdkInitHelper.openHome(context)
        } else {
            // Without the stored user, this follows the same 500 ms toast and 2000 ms navigation
            // as onBindSuccess, but it shows the email-bind success text.
            handler!!.postDelayed(object : Runnable {
                override fun run() {
                    ToastUtils.show(
                        this@BindPhoneVerificationCodeActivity.context,
                        this@BindPhoneVerificationCodeActivity.context!!.getResources()
                            .getString(R.string.ty_bind_email_success)
                    )
                }
            }, 500)
            handler!!.postDelayed(object : Runnable {
                override fun run() {
                    LoadingDialog.dismiss()
                    this@BindPhoneVerificationCodeActivity.setResult(Activity.RESULT_OK)
                    ActivityNavigator.navigateToHome(this@BindPhoneVerificationCodeActivity.context as Activity?)
                }
            }, 2000)
        }
    }

    /**
     * Only the label part is clickable. For example, a prefix of 8 characters and a label of 10
     * give a span from 8 to 18. The transparent highlight colour hides the press flash, and
     * LinkMovementMethod is what makes the span receive clicks.
     */
    fun setClickableText(
        textView: TextView,
        contentPre: String,
        htmlString: String,
        colorEnabled: Boolean
    ) {
        textView.highlightColor = resources.getColor(android.R.color.transparent)
        val textSpannable = SpannableString(contentPre + htmlString)
        val start = contentPre.length
        val end = (contentPre + htmlString).length
        textSpannable.setSpan(
            ClickableLinkSpan(
                resendClickListener,
                colorEnabled
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = textSpannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Sends span clicks to the shared resend listener. It can do so because it is an inner class
     * and reaches the activity's resources for its colour.
     */
    inner class ClickableLinkSpan(
        private val mListener: View.OnClickListener,
        private var colorEnabled: Boolean
    ) : ClickableSpan() {

        override fun onClick(v: View) {
            mListener.onClick(v)
        }

        /**
         * Super is not called, so the default link colour and underline are never applied. The
         * text takes the highlight colour only when colorEnabled is true; otherwise it keeps the
         * view's own colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            if (colorEnabled) ds.setColor(resources.getColor(R.color.video_comment_like_number))
        }
    }
}
