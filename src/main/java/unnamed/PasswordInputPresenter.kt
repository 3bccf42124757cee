/*
 * Drives a password entry screen. submit picks registration or password reset from the view's
 * mode, SDK callbacks turn each outcome into a numbered handler message, and handleMessage turns
 * those messages back into UI actions such as dialogs, opening home, or handing a Result to the
 * view. Country code, account, region and verification code are read once from the view at
 * construction, while the password and account type are read on each call. Password reset first
 * parks the SDK's need-login listener in needLoginListener and clears it. The listener is put back
 * after a reset failure, after the automatic login that follows a successful reset, or when the
 * success dialog is confirmed.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Message
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.login.view.IPasswordInputView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener
import com.tuya.smart.android.user.api.IRegisterCallback
import com.tuya.smart.android.user.api.IResetPasswordCallback
import com.tuya.smart.android.user.api.IValidateCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.DialogUtil
import java.util.regex.Matcher
import java.util.regex.Pattern

class PasswordInputPresenter(mContext: Activity, private val view: IPasswordInputView) : BasePresenter() {

    private val activity: Activity = mContext

    private val countryCode: String? = view.getCountryCode()

    private val phone: String? = view.getAccount()

    /**
     * phone and email both hold the same view.getAccount() value, captured at construction; which
     * one a call passes depends only on the account type.
     */
    private val email: String? = view.getAccount()

    private var regionCode: String? = view.getRegionCode()

    private val verifyCode: String? = view.getVerificationCode()

    private val helper: AccountLoginModel = AccountLoginModel(activity, mHandler)

    /**
     * Holds the SDK's need-login listener while a reset is running; it stays null until
     * resetPassword is first called.
     */
    private var needLoginListener: INeedLoginWithTypeListener? = null


    /**
     * Type 3 selects the strictest pattern and 2 the mixed-case one, and any other value, such as
     * 0 or 1, falls back to the letter-and-digit pattern. matches() tests the whole string, so a
     * valid prefix followed by extra characters still fails.
     */
    fun validatePassword(password: String?, pattenType: Int): Boolean {
        var matcher: Matcher
        if (pattenType == 3) {
            matcher =
                    PASS_PATTERN_Three.matcher(password)
        } else if (pattenType == 2) {
            matcher =
                    PASS_PATTERN_Two.matcher(password)
        } else {
            matcher =
                    PASS_PATTERN_One.matcher(password)
        }
        return matcher.matches()
    }


    /**
     * Modes other than 1 and 3 do nothing.
     */
    fun submit() {
        L.i("PasswordInputPresenter", "" + view.getMode())
        when (view.getMode()) {
            1 -> {
                view.setLoading(true)
                register()
            }
            3 -> {
                view.setLoading(true)
                resetPassword()
            }
        }
    }


    /**
     * Both branches call the same SDK method; type 0 reads the country code fresh from the view,
     * while type 1 uses the value cached at construction.
     */
    private fun register() {
        // Account types other than 0 and 1 send no request and post no message.
        when (view.getAccountType()) {
            0 -> TuyaHomeSdk.getUserInstance()
                .registerWithUserName(
                    view.getAccount(),
                    regionCode,
                    view.getCountryCode(),
                    verifyCode,
                    view.getPassword(),
                    registerCallback
                )

            1 -> TuyaHomeSdk.getUserInstance()
                .registerWithUserName(
                    view.getAccount(),
                    regionCode,
                    countryCode,
                    verifyCode,
                    view.getPassword(),
                    registerCallback
                )
        }
    }

    /**
     * Success posts 16, which opens the home screen. Failure posts 17 with the error code and message.
     */
    private val registerCallback: IRegisterCallback = object : IRegisterCallback {
        override fun onSuccess(user: User) {
            mHandler.sendEmptyMessage(16)
        }

        override fun onError(errorCode: String, errorMessage: String) {
            val msg = MessageFactory.create(17, errorCode, errorMessage)
            mHandler.sendMessage(msg)
        }
    }


    /**
     * Success records the activity and opens home directly rather than through the handler; errors
     * post 18 with the code and message.
     */
    private val loginCallback: ILoginCallback = object : ILoginCallback {
        override fun onSuccess(user: User) {
            LoginStateTracker.recordActivity(activity.getLocalClassName())
            SdkInitHelper.openHome(activity)
        }

        override fun onError(errorCode: String, error: String) {
            var msg = MessageFactory.create(
                18,
                errorCode, error
            )
            mHandler.sendMessage(msg)
        }
    }


    /**
     * Errors post 21 with the code and message, which handleMessage passes to the view; success
     * does nothing.
     */
    private val validateCallback: IValidateCallback = object : IValidateCallback {
        override fun onError(errorCode: String, errorMessage: String) {
            val msg = MessageFactory.create(21, errorCode, errorMessage)
            mHandler.sendMessage(msg)
        }

        override fun onSuccess() {}
    }


    /**
     * Every message first clears the loading state, whatever its code, and is then passed on to
     * the base class after its branch runs. Codes 15, 18, 20 and 21 only hand the Result to the
     * view.
     */
    override fun handleMessage(msg: Message) = with(msg) {
        view.setLoading(false)
        when (msg.what) {
            14 -> {
                // After a successful reset with stored login type 1, the presenter logs in right
                // away with the new password and sets the type to 0, so the next successful reset
                // shows the dialog instead.
                if (LoginTypeStore.getLoginType() == 1) {
                    LoginTypeStore.setLoginType(0)
                    login()
                    needLoginListener?.let { TuyaHomeSdk.setOnNeedLoginWithTypeListener(it) }
                } else {
                    // Otherwise a success dialog is shown with an empty cancel label. Only confirm
                    // restores the listener and, if the login service is registered, notifies it
                    // with false.
                    FamilyDialogUtils.showConfirmAndCancelDialog(
                        activity,
                        "", activity.getString(R.string.modify_password_success),
                        activity.getString(R.string.ty_confirm),
                        "",
                        false,
                        false,
                        object : BooleanConfirmAndCancelListener {
                            override fun onConfirm(value: Any?): Boolean {
                                needLoginListener?.let { TuyaHomeSdk.setOnNeedLoginWithTypeListener(it) }
                                val loginService =
                                    ServiceManager.getInstance().getService(AbsLoginEventService::class.java.name) as AbsLoginEventService?
                                loginService?.apply {
                                    LoginStateTracker.recordActivity(activity.getLocalClassName())
                                    notifyLoginState(activity, false)
                                }
                                return true
                            }

                            override fun onCancel(value: Any?) = true

                        })
                }
            }
            15 -> {
                view.handleResult(what, obj as Result)
            }
            17 -> {
                // An existing account on the account type 1 (phone) path offers a choice: the positive button
                // logs in with the phone, and the negative button starts a password reset. All
                // other errors go straight to the view.
                if ("IS_EXISTS" == (obj as Result).getErrorCode() && 1 == view.getAccountType()) {
                    DialogUtil.simpleConfirmDialog(
                        activity, activity.getString(R.string.user_exists),
                        activity.getString(R.string.direct_login),
                        DialogInterface.OnClickListener { dialog, which ->
                            ViewTrackerAgent.onClick(dialog, which)
                            // Any other button does nothing beyond the click tracking.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                loginWithPhone()
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                resetPassword()
                            }
                        })
                } else
                    view.handleResult(what, obj as Result)
            }
            16 -> {
                SdkInitHelper.openHome(activity)
            }
            20 -> {
                view.handleResult(what, obj as Result)
            }
            18 -> {
                view.handleResult(what, obj as Result)
            }
            19 -> {
                LoginStateTracker.recordActivity(activity.localClassName)
                SdkInitHelper.openHome(activity)
                // Open the user info completion page, marked as coming from the login guide
                val params = Bundle()
                params.putBoolean("login_guide_bind", true)
                Router.open("user_info_complete", params)
            }
            21 -> {
                view.handleResult(what, obj as Result)
            }
        }
        super.handleMessage(this)
    }

    /**
     * Logs in with the verification code rather than a password, using the phone and country code
     * cached at construction.
     */
    private fun loginWithPhone() {
        TuyaHomeSdk.getUserInstance()
            .loginWithPhone(countryCode, phone, verifyCode, loginCallback)
    }

    /**
     * Success posts 14. Failure posts 15 and restores the parked listener at once, since no login
     * follows.
     */
    private val resetPasswordCallback = object : IResetPasswordCallback {
        override fun onSuccess() {
            mHandler.sendEmptyMessage(14)
        }

        override fun onError(errorCode: String, errorMessage: String) {
            val msg = MessageFactory.create(15, errorCode, errorMessage)
            mHandler.sendMessage(msg)
            //重置失败才需要改变needLoginListener
            needLoginListener?.let { TuyaHomeSdk.setOnNeedLoginWithTypeListener(it) }
        }
    }

    /**
     * Saving and then clearing the listener keeps the SDK from raising need-login while the reset
     * runs. Type 0 passes email and type 1 passes phone, which hold the same account string. Types
     * other than 0 and 1 send nothing and leave the listener cleared.
     */
    private fun resetPassword() {
        needLoginListener = TuyaHomeSdk.getNeedLoginWithTypeListener() //获取登录方式的方法
        TuyaHomeSdk.setOnNeedLoginWithTypeListener(null)
        when (view.getAccountType()) {
            0 -> {
                val resetPasswordUseCase = UseCaseFactory.getInstance(activity).getResetPasswordUseCase()
                resetPasswordUseCase.resetPassword(
                    countryCode,
                    email,
                    verifyCode,
                    view.getPassword(),
                    resetPasswordCallback
                )
            }
            1 -> {
                val resetPasswordUseCase = UseCaseFactory.getInstance(activity).getResetPasswordUseCase()
                resetPasswordUseCase.resetPassword(
                    countryCode,
                    phone,
                    verifyCode,
                    view.getPassword(),
                    resetPasswordCallback
                )
            }
        }
    }

    /**
     * Reached only from message 14 after a successful reset. Type 1 passes phone and anything else
     * passes email, which are the same string, and the results go through loginCallback.
     */
    private fun login() {
        if (view.getAccountType() == 1) {
            val loginUseCase = UseCaseFactory.getInstance(activity).getLoginUseCase()
            loginUseCase.login(countryCode, phone, view.getPassword(), "", loginCallback)
        } else {
            val loginUseCase = UseCaseFactory.getInstance(activity).getLoginUseCase()
            loginUseCase.login(countryCode, email, view.getPassword(), "", loginCallback)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * 密码规则：数字字母组合
         */
        private var PASS_PATTERN_One = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$") // 密码位数至少6-20位


        /**
         * Unlike the other two patterns, [\s\S] lets any character, line breaks included, count
         * toward the length. "Abcdefg1" passes, while "abcdefg1" lacks an uppercase letter.
         */
        private var PASS_PATTERN_Two = Pattern.compile(
            "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)" +
                    "[\\s\\S]{8,20}$"
        )
        //大写字母、小写字母、数字、长度区8-20位

        private var PASS_PATTERN_Three =
            Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[\\W|_]).{8,20}$")
        // 密码位数至少8-20位，密码必须同时包含数字、小写字母、大写字母及特殊符号
    }
}
