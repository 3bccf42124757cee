/*
 * Runs a screen where the user types a verification code sent to a phone or email, then either
 * logs in or submits the code and moves on to PasswordInputActivity. The account and mode come
 * from a serialized map in the intent, or from the signed-in SDK user when no map is passed. That
 * same map is later extended and forwarded to the password screen. A background executor ticks
 * once per second to count down and redraw the resend text on the UI thread. Presenter results
 * come back through handleResult as integer codes, which show errors, close the loading dialog,
 * restart the countdown or navigate.
 */
package com.tuya.hotel.room.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.login.utils.VerificationCodeView
import com.tuya.hotel.room.login.view.IVertificationInputView
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.user.bean.Domain
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaUser
import java.io.Serializable
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.ActivityNavigator
import unnamed.R
import unnamed.BaseActivity
import unnamed.ErrorReporter
import unnamed.LoadingDialog
import unnamed.NumericChecker
import unnamed.VerificationCodePresenter
import unnamed.ViewAnimationHelper

class VerificationCodeInputActivity : BaseActivity(), IVertificationInputView {


    private var verificationCodeView: VerificationCodeView? = null
    private var presenter: VerificationCodePresenter? = null
    /**
     * Set to the activity itself in onCreate, and used for string lookups and navigation.
     */
    private var context: Context? = null
    private var titleView: TextView? = null
    private var errorView: TextView? = null
    private var resendView: TextView? = null

    private var countryCode: String? = null
    private var phoneType = false
    private var username: String? = null
    private var title: String? = null
    private var verificationCode: String? = null
    private var sentPrefix: String? = null
    private var sentMessage: String? = null
    private var regionCode: String? = null
    /**
     * Created lazily by startCountdown and set back to null by countdownTask when the count
     * reaches zero, so it is non-null only while a countdown is running.
     */
    private var executor: ScheduledThreadPoolExecutor? = null
    private val poolSize = 2
    /**
     * Stays -1 until initParams runs, which then sets it to 3 (no map passed) or to the value
     * stored in the map.
     */
    private var mode = -1
    /**
     * Replaced in initParams by either the intent map or a fresh map; gotoPasswordInput adds keys
     * to it and passes it on, so it must be non-null after initParams.
     */
    private var params: MutableMap<String, Any?>? = HashMap()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(R.layout.login_activity_verification_code_input)
        initToolbar()

        setBackNavigation()

        // initParams must run before initViews, because initViews copies title into titleView.
        // startCountdown comes last so the first tick, scheduled with no delay, can find
        // resendView.
        initParams()
        initViews()
        initPresenter()
        startCountdown()
    }


    private fun initPresenter() {
        presenter =
            VerificationCodePresenter(this, this)
    }

    private fun initViews() {
        verificationCodeView = findViewById(R.id.verification_code)
        verificationCodeView!!.setPwdMode(false)
        verificationCodeView!!.setInputCompleteListener(mInputCompleteListener)
        titleView = findViewById(R.id.tv_title)
        titleView!!.text = title
        errorView = findViewById(R.id.tv_error_msg)
        resendView = findViewById(R.id.tv_info_resend)
    }

    fun initParams() {
        val obj = intent.getSerializableExtra("obj")
        // A missing extra or any object that is not a HashMap gives null here, which selects the
        // fallback branch that reads the current user.
        params = obj as? HashMap<String, Any?>
        if (params == null) {
            params = HashMap()

            // Mode 3 marks an account taken from the signed-in user; when a new code is requested,
            // clickListener sends 2 in its place.
            mode = 3

            val tuyaUser: ITuyaUser = TuyaHomeSdk.getUserInstance()
            val user: User? = tuyaUser.user

            if (user!=null) {
                countryCode = user.phoneCode
                L.d("VerificationCodeInputActivity", "getPhoneCode:" + user.getPhoneCode())
            }

            // A non-empty email makes this an email account. Otherwise the mobile number is used
            // and phoneType becomes true, including when there is no user at all.
            if (user != null && TextUtils.isEmpty(user.getEmail()) == false && user.getEmail().length > 0) {
                try {
                    username = user.getEmail()
                } catch (e: Exception) {
                    username = user.getEmail()
                    ErrorReporter.logMessage(
                        context,
                        "username:$username"
                    )
                    ErrorReporter.reportException(context, e)
                    e.printStackTrace()
                }

                phoneType = false
            } else {
                if (user != null) {
                    // Keeps the part after the dash of "<code>-<number>", e.g. "86-12345" gives
                    // "12345"; a value without a dash is kept whole.
                    username = user.getMobile().substringAfter("-")
                }
                phoneType = true
            }
            title = context!!.getResources().getString(R.string.ty_input_validate_code)



            L.d(
                "VerificationCodeInputActivity", "countryCode :" + countryCode + " username"
                        + username + " isPhoneType:" + phoneType + "   title:" + getTitle() + "  mode:"
                        + mode
            )


            // Stored under the same keys the else branch reads back, so the map forwarded later by
            // gotoPasswordInput carries them.
            params!!.put("mode", mode)
            params!!.put("countryCode", countryCode)
            params!!.put("isPhoneType", phoneType)
            params!!.put("username", username)
            if (user!=null){
                val domain: Domain = user.domain
                regionCode = domain.regionCode
                params!!.put("select_region_code", regionCode)
            }
        } else {
            // A passed map must contain "isPhoneType" and "mode", because the casts to the
            // non-null Boolean and Int throw if either key is missing.
            countryCode = params!!["countryCode"] as String?
            phoneType = params!!["isPhoneType"] as Boolean
            username = params!!["username"] as String?
            title = params!!["title"] as String?
            mode = params!!["mode"] as Int
            regionCode = params!!["select_region_code"] as String?
        }

        // Builds the two parts of the resend line. For example, a phone account with countryCode
        // "86" and username "12345" gives sentMessage "+86 12345".
        if (phoneType) {
            sentPrefix = getString(R.string.code_has_send_to_phone) + "\n"
            sentMessage = "+" + countryCode + " " + username
        } else {
            sentPrefix = getString(R.string.code_has_send_to_email) + "\n"
            sentMessage = username
        }

        L.i("VerificationCodeInputActivity", params.toString())
    }


    /**
     * Adds the entered code, the password-screen title and the region to params, then starts
     * PasswordInputActivity with the whole map as the "obj" extra.
     */
    fun gotoPasswordInput() {
        val intent = Intent(context, PasswordInputActivity::class.java)
        params!!.put("vertificationcode", verificationCode)
        params!!.put("title", context!!.getString(R.string.ty_set_password))
        params!!.put("select_region_code", regionCode)
        intent.putExtra("obj", params as Serializable?)
        ActivityNavigator.start(context as Activity?, intent, 0, false)
    }



    /**
     * Shows the message and shakes the code view. One second later the timer's onFinish clears the
     * typed digits so the user can enter the code again.
     */
    fun showErrorAndWait(message: String?) {
        errorView!!.text = message
        ViewAnimationHelper.shake(verificationCodeView)
        object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                verificationCodeView!!.clearInputContent()
            }
        }.start()
    }

    fun clearErrorMessage() {
        errorView!!.text = ""
    }

    override fun setCountdown(seconds: Int) {
    }

    /**
     * Schedules only when no executor exists, so calling it again (for example from result 12)
     * during a running countdown does not add a second ticker. The first tick runs at once.
     */
    override fun startCountdown() {
        if (executor == null) {
            executor = ScheduledThreadPoolExecutor(poolSize)
            executor!!.scheduleAtFixedRate(countdownTask, 0, 1, TimeUnit.SECONDS)
        }
    }

    override fun getAccount() {}

    override fun getCountryCode(): String? {
        return countryCode
    }

    override fun getPhone(): String? {
        return username
    }

    override fun getVerificationCode(): String? {
        return verificationCode
    }

    override fun getMode(): Int {
        return mode
    }

    override fun clearCode() {

    }


    /**
     * Code 17 falls back to a generic message when the result carries no error text. Codes 16 and
     * 15 close the loading dialog. Code 15 records 0 for phone or 1 for email under "login_from".
     * Code 18 navigates, and code 12 restarts the countdown.
     */
    override fun handleResult(msg: Int, result: Result?) {
        when (msg) {
            17 -> {
                L.i("VerificationCodeInputActivity", "MSG_VERTIFY_CODE_ERROR")
                if (TextUtils.isEmpty(result!!.getError())) {
                    showErrorAndWait(getString(R.string.login_error_verify_code))
                } else {
                    showErrorAndWait(result.getError())
                }

            }

            16 -> {
                LoadingDialog.dismiss()
                showErrorAndWait(result!!.error)
            }

            15 -> {
                LoadingDialog.dismiss()
                if (phoneType) {
                    PreferencesUtil.set("login_from", 0)
                } else {
                    PreferencesUtil.set("login_from", 1)
                }
            }

            18 -> gotoPasswordInput()
            12 -> startCountdown()
            13 -> {
                errorView!!.text = result!!.getError()
                // With the count at zero, the next tick takes the shutdown branch and shows the
                // coloured resend link. The click guard also lets clicks through right away,
                // because 0 is not greater than 0.
                countdownSeconds = 0
            }
            else -> {
            }
        }
    }

    /**
     * 将 htmlString 部分设为可点击
     *
     * @param textView      textView
     * @param contentPre    第一段文字
     * @param htmlString    可点击的文字
     * @param isPreColor    是否更改颜色
     */
    fun setClickableText(
        textView: TextView,
        contentPre: String,
        htmlString: String,
        isPreColor: Boolean
    ) {
        // A transparent highlight hides the background that LinkMovementMethod would otherwise
        // paint on the tapped text.
        textView.highlightColor = resources.getColor(android.R.color.transparent)
        // The span covers only htmlString. For example, contentPre "abc" plus htmlString "Resend"
        // spans characters 3 to 9.
        val spannableString = SpannableString(contentPre + htmlString)
        spannableString.setSpan(
            ClickableLinkSpan(clickListener, isPreColor), contentPre.length,
            (contentPre + htmlString).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
        // LinkMovementMethod is needed for the ClickableSpan to receive taps on a TextView.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * 重新获取验证码监听
     */
    private val clickListener = View.OnClickListener { view ->
        ViewTrackerAgent.onClick(view)

        // Clicks are ignored while a countdown is running (1 to 59 seconds). They go through at 0
        // or after the reset to 60.
        if (countdownSeconds < 60 && countdownSeconds > 0) {
            L.i("VerificationCodeInputActivity", "click return")
            return@OnClickListener
        }

        clearErrorMessage()
        // Phone accounts request a new code through requestVerifyCode, email accounts through
        // requestVerifyCodeAlt, and mode 3 is sent as 2 in both cases.
        if (phoneType) {
            if (mode == 3) {
                presenter!!.requestVerifyCode(countryCode, username, 2)
            } else {
                presenter!!.requestVerifyCode(countryCode, username, mode)
            }
        } else {
            if (mode == 3) {
                presenter!!.requestVerifyCodeAlt(countryCode, username, 2)
            } else {
                presenter!!.requestVerifyCodeAlt(countryCode, username, mode)
            }
        }
    }


    /**
     * 内部类 可变颜色
     */

    inner class ClickableLinkSpan(
        private val listener: View.OnClickListener, private var isPreColor: Boolean
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            listener.onClick(widget)
        }

        /**
         * super is not called, so the default link colour and underline are never applied. The
         * text keeps its normal paint unless isPreColor sets the accent colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            if (isPreColor) {
                ds.color = resources.getColor(R.color.video_comment_like_number)
            }
        }
    }


    /**
     * 验证码输入完成监听
     */
    private var mInputCompleteListener: VerificationCodeView.InputCompleteListener = object : VerificationCodeView.InputCompleteListener {
        override fun deleteContent() {
            L.i("VerificationCodeInputActivity", "deleteContent")
            clearErrorMessage()
        }

        override fun inputComplete() {
            // Acts only once the entered text is as long as the view's codeLength; shorter input
            // does nothing beyond clearing the error.
            verificationCode = verificationCodeView!!.getInputContent()
            clearErrorMessage()
            if (verificationCode!!.length == verificationCodeView!!.codeLength) {
                L.e("VerificationCodeInputActivity", "goto check veritification code mode:" + mode)
                // Mode 2 logs in directly and shows the loading dialog. Every other mode submits
                // the code for checking, and result 18 later moves on to the password screen.
                if (mode == 2) {
                    // In mode 2, a numeric username goes to loginWithPhoneCode, any other to
                    // loginWithCode with the code.
                    if (NumericChecker.isNumeric(username)) {
                        presenter!!.loginWithPhoneCode()
                    } else {
                        presenter!!.loginWithCode(countryCode, username, verificationCode)
                    }
                    LoadingDialog.show(context)
                } else {
                    if (phoneType) {
                        presenter!!.submitVerifyCode(
                            countryCode,
                            username,
                            regionCode,
                            verificationCode,
                            mode
                        )
                    } else {
                        presenter!!.submitVerifyCodeAlt(
                            countryCode,
                            username,
                            regionCode,
                            verificationCode,
                            mode
                        )
                    }
                    params!!.put("title", context!!.getString(R.string.ty_set_password))
                }

            }
        }
    }


    /**
     * 重发倒计时
     */

    private var countdownSeconds = 60
    /**
     * Runs on the executor thread, and each UI change is posted through runOnUiThread. Starting
     * from 60, the ticks show "(59s)" down to "(0s)". The tick after that, at 0, takes the else
     * branch.
     */
    private val countdownTask = Runnable {
        if (countdownSeconds > 0) {
            --countdownSeconds

            runOnUiThread {
                if (resendView != null) {
                    val infoStr = "$sentPrefix $sentMessage  "
                    val sendStr = context!!.getString(R.string.login_getcode_resend) + "(" + countdownSeconds + "s" + ")"
                    setClickableText(resendView!!, infoStr, sendStr, false)
                }
            }
        } else {
            // shutdownNow stops further ticks. Setting executor to null lets a later
            // startCountdown create a new one.
            executor!!.shutdownNow()
            executor = null
            runOnUiThread {
                if (resendView != null) {
                    val infoStr = "$sentPrefix $sentMessage  "
                    val sendStr = context!!.getString(R.string.login_getcode_resend)
                    setClickableText(resendView!!, infoStr, sendStr, true)
                }
                // The reset to 60 happens on the UI thread after the coloured link is drawn, which
                // makes the click guard accept the next tap.
                countdownSeconds = 60
            }
        }
    }


    override fun requiresLogin(): Boolean {
        return false
    }


    public override fun onDestroy() {
        super.onDestroy()
        L.i("VerificationCodeInputActivity", "onDestroy")
        // With ScheduledThreadPoolExecutor's default policy, shutdown cancels the periodic
        // countdown task so it stops posting updates.
        executor?.shutdown()
        presenter?.onDestroy()
        LoadingDialog.dismiss()
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {

    }
}
