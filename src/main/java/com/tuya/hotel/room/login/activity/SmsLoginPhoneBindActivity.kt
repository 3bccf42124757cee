/*
 * Screen for entering a phone number or email to bind to the account; on submit it asks
 * AccountInputPresenter for a verification code. The intent decides the mode, title and hint, and
 * each keystroke re-validates the input to enable or disable the submit button. The view methods
 * setCountryInfo, setLoading, handleResult and openVerificationCodeInput are the presenter-facing
 * side; openVerificationCodeInput starts BindPhoneVerificationCodeActivity, whose result is
 * forwarded back to the presenter. In onCreate, context must be set before parseIntent, and
 * parseIntent must run before initViews.
 */
package com.tuya.hotel.room.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.login.view.IAccountInputView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.ValidatorUtil
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import unnamed.AccountInputPresenter
import unnamed.ActivityNavigator
import unnamed.R
import unnamed.BaseActivity
import unnamed.KeyboardUtil
import unnamed.ViewAnimationHelper

/**
 * The activity is its own TextWatcher and click listener; onClick serves only the submit button,
 * since the clear button has a separate listener.
 */
class SmsLoginPhoneBindActivity : BaseActivity(), TextWatcher, View.OnClickListener, IAccountInputView {

    private lateinit var context: Context
    /**
     * Stays null until setCountryInfo is called, and is passed on unchanged to the presenter and
     * the next screen.
     */
    private var countryCode: String? = null
    private var countryName: String? = null
    private var account: String? = null
    private lateinit var submitButton: LoadingButton
    private lateinit var accountInput: EditText
    private lateinit var errorView: TextView
    private lateinit var clearButton: ImageView
    private  var titleText: String? = null
    private  var hintText: String? = null
    /**
     * Assigned only in parseIntent; it picks both the validation rule in onTextChanged and the
     * presenter call in onClick.
     */
    private var usePhoneMode = false
    /**
     * Forwarded as the "islogin" extra to the verification screen.
     */
    private var isLogin = false
    private lateinit var presenter: AccountInputPresenter

    private lateinit var titleView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_account_input)
        context = this
        initToolbar()
        setBackNavigation()
        // Needs context for getString, and fills titleText and hintText, which initViews reads.
        parseIntent()
        initViews()
        // Created last; onDestroy checks isInitialized in case onCreate stopped before this line.
        initPresenter()
    }

    fun parseIntent() {
        val intent = intent
        if (intent != null) {
            val isNeedResponse = intent.getBooleanExtra("islogin", false)
            if (isNeedResponse) {
                isLogin = true
            }
            val phoneOrEmailType = intent.getStringExtra("phoneOrEmailType")
            val email = context.getString(R.string.login_email)
            // Email mode only when the extra equals the localized login_email string; any other
            // value, including null, gives phone mode.
            if (email == phoneOrEmailType) {
                usePhoneMode = false
                titleText = context.getString(R.string.ty_bind_email)
                hintText = context.getString(R.string.ty_input_email)
            } else {
                usePhoneMode = true
                titleText = context.getString(R.string.mobile_binding)
                hintText = context.getString(R.string.login_phone)
            }
        } else {
            titleText = context.getString(R.string.mobile_binding)
            hintText = context.getString(R.string.login_phone)
        }
    }

    private fun initPresenter() {
        presenter = AccountInputPresenter(this,this)
    }


    /**
     * Clearing the text fires onTextChanged, which hides this button and disables submit.
     */
    private val clearClickListener = View.OnClickListener { v ->
        ViewTrackerAgent.onClick(v)
        accountInput.setText("")
    }

    private fun initViews() {
        titleView = findViewById<TextView>(R.id.tv_title)
        titleView.setText(titleText)
        errorView = findViewById<TextView>(R.id.tv_error_msg)
        accountInput = findViewById<EditText>(R.id.edt_account)
        submitButton = findViewById<LoadingButton>(R.id.btn_complate)
        submitButton.setOnClickListener(this)
        clearButton = findViewById<ImageView>(R.id.img_clear)
        clearButton.setOnClickListener(clearClickListener)
        accountInput.addTextChangedListener(this)
        accountInput.setFocusable(true)
        accountInput.setFocusableInTouchMode(true)
        accountInput.requestFocus()
        accountInput.setHint(hintText)
        KeyboardUtil.showKeyboard(accountInput,this)
        // account is still unset during onCreate, so this checks its initial null value; parseLong
        // throws on null, leaving enabled false in that branch.
        var enabled = false
        if (ValidatorUtil.isEmail(account)) {
            enabled = true
        } else {
            try {
                java.lang.Long.parseLong(account)
                enabled = true
            } catch (e: Exception) {
                enabled = false
            }

        }
        submitButton.setEnabled(enabled)
        // Null counts as empty, so the clear button starts hidden.
        if (TextUtils.isEmpty(account)) {
            clearButton.setVisibility(View.GONE)
        } else {
            clearButton.setVisibility(View.VISIBLE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Runs on every keystroke, so an old error vanishes as soon as the user edits.
        clearError()
        var enabled = false
        // Trimming with <= ' ' removes spaces and control characters at both ends.
        account = s.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(account)) {
            clearButton.setVisibility(View.GONE)
            enabled = false
        } else {
            clearButton.setVisibility(View.VISIBLE)
            // Phone mode needs a valid Long: "13800138000" passes, "138 0013" fails on the inner
            // space, and a 20-digit number overflows and throws, so all of these but the first
            // disable submit.
            enabled = if (usePhoneMode) {
                if (ValidatorUtil.isEmail(account)) {
                    false
                } else {
                    try {
                        java.lang.Long.parseLong(account)
                        true
                    } catch (e: Exception) {
                        false
                    }

                }
            } else {
                // Email mode enables only when isEmail is true; both parse outcomes give false.
                if (!ValidatorUtil.isEmail(account)) {
                    try {
                        java.lang.Long.parseLong(account)
                        false
                    } catch (e: Exception) {
                        false
                    }

                } else {
                    true
                }
            }
        }

        submitButton.setEnabled(enabled)
    }

    override fun afterTextChanged(s: Editable) {}

    override fun onClick(v: View) {
        ViewTrackerAgent.onClick(v)
        if(KeyboardUtil.isKeyboardShown(this)) {
            KeyboardUtil.hideKeyboard(accountInput, this)
        }
        // Re-read from the field so the value matches what is shown at click time.
        account = getAccount()
        if (v.id == R.id.btn_complate) {
            if (usePhoneMode) {
                // Argument order differs between the two presenter calls: country code first here,
                // account first below.
                presenter.sendBindVerifyCode(countryCode,account)
            } else {
                presenter.requestAccountVerifyCode(account,countryCode)
             }
        }
    }


    /**
     * Only name and code are stored; flagUrl and isDefault are ignored.
     */
    override fun setCountryInfo(countryName: String?, countryCode: String?, flagUrl: String?, isDefault: Boolean) {
        L.i("SmsLoginPhoneBindActivity", "setCountryInfo$countryName")
        this.countryCode = countryCode
        this.countryName = countryName
    }

    override fun getAccount(): String {
        return accountInput.getText()
            .toString()
            .trim { it <= ' ' }
    }

    override fun getCountryCode(): String? {
        return this.countryCode
    }

    override fun openVerificationCodeInput() {
        // Request code 1001; the result returns through onActivityResult, which hands it to the
        // presenter.
        val intent = Intent(this, BindPhoneVerificationCodeActivity::class.java)
        intent.putExtra("user_name", getAccount())
        intent.putExtra("countrycode", this.countryCode)
        intent.putExtra("islogin", isLogin)
        intent.putExtra("islogincheck", false)
        ActivityNavigator.startForResult(this, intent, 1001, 0, false)
    }


    /**
     * Only message 13 shows the error and shakes the input; other codes are only logged.
     */
    override fun handleResult(what: Int, result: Result?) {
        // result is dereferenced with !! before what is checked, so a null result throws for any
        // message.
        L.i("SmsLoginPhoneBindActivity", "modelResult:" + result!!.error + " " + result.errorCode)
        if (what == 13) {
            showError(result.error, true)
        }
    }

    fun showError(msg: String?, shake: Boolean) {
        errorView.setText(msg)
        if (shake) {
            ViewAnimationHelper.shake(accountInput)
        }
    }

    fun clearError() {
        errorView.setText("")
    }

    override fun setLoading(loading: Boolean) {
        submitButton.setLoading(loading)
    }

    override fun requiresLogin(): Boolean {
        return false
    }


    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller gets
     * RESULT_OK with an empty intent even on back.
     */
    override fun onBackPressed() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
        ActivityNavigator.back(context as Activity, 1)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Hides the keyboard whenever the screen loses the foreground.
     */
    override fun onPause() {
        super.onPause()
        if(KeyboardUtil.isKeyboardShown(this)) {
            KeyboardUtil.hideKeyboard(accountInput, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::presenter.isInitialized) {
            presenter.onDestroy()
        }
    }

    companion object

}
