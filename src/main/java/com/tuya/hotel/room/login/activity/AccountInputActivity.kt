/*
 * Collects an account, either an email or a number, and asks AccountInputPresenter to send a
 * verification code for it. onCreate reads a HashMap passed as the "obj" extra, then builds the
 * views and the presenter from its values. Each edit re-checks the text and enables the submit
 * button only for an email or a numeric value. A click writes the trimmed account, phone type and
 * country code back into that map. The presenter then answers through the IAccountInputView
 * overrides, and openVerificationCodeInput forwards the same map to the next screen.
 */
package com.tuya.hotel.room.login.activity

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
import unnamed.BaseActivity
import unnamed.CountryCodeCache
import unnamed.KeyboardUtil
import unnamed.R
import unnamed.ViewAnimationHelper

class AccountInputActivity : BaseActivity(), TextWatcher, View.OnClickListener, IAccountInputView {

    override fun requiresLogin() = false

    private var countryCode: String? = null
    private var countryName: String? = null
    private var username: String? = null
    private var title: String? = null
    /**
     * Set in onClick to true for any text that is not an email, numeric or not.
     */
    private var phoneType: Boolean = false
    /**
     * Read from the extras and passed unchanged to every sendVerifyCode call.
     */
    private var mode: Int = 0
    /**
     * Starts as an empty map, so the writes in onClick still work when loadExtras returned early.
     */
    private var extras: HashMap<String, Any?>? = HashMap()
    private var titleView: TextView? = null
    private var accountInput: EditText? = null
    private var submitButton: LoadingButton? = null
    private var clearButton: ImageView? = null
    private var errorView: TextView? = null
    private var countryCodeView: TextView? = null
    private var presenter: AccountInputPresenter? = null
    private var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_account_input)
        context = this
        initToolbar()
        setBackNavigation()
        // Must run first, because initViews and initPresenter read the fields it fills.
        loadExtras()
        initViews()
        initPresenter()
    }

    fun loadExtras() {
        // A missing "obj" extra, or one that is not a HashMap, returns early and leaves every
        // field null, extras empty and mode at 0.
        extras = intent.getSerializableExtra("obj") as? HashMap<String, Any?> ?: return

        countryCode = extras!!["countryCode"] as? String
        countryName = extras!!["countryName"] as? String
        username = extras!!["username"] as? String
        title = extras!!["title"] as? String
        // Unlike the safe casts above, this cast throws when "mode" is missing or is not an Int.
        mode = extras!!["mode"] as Int

        L.i("AccountInputActivity", "title:" + title)
        L.d("AccountInputActivity", extras.toString())
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard when the screen loses the foreground.
        if (KeyboardUtil.isKeyboardShown(this)) {
            KeyboardUtil.hideKeyboard(accountInput!!, this)
        }
    }

    private fun initPresenter() {
        // The presenter gets the country values only once, here; later changes come back through
        // setCountryInfo.
        presenter = AccountInputPresenter(this, this, countryCode, countryName)
    }

    private fun initViews() {
        countryCodeView = findViewById(R.id.tv_country_code)
        countryCodeView!!.setOnClickListener(this)
        errorView = findViewById(R.id.tv_error_msg)
        titleView = findViewById(R.id.tv_title)
        accountInput = findViewById(R.id.edt_account)
        accountInput!!.setText(username)
        submitButton = findViewById(R.id.btn_complate)
        submitButton!!.setOnClickListener(this)
        clearButton = findViewById(R.id.img_clear)
        clearButton!!.setOnClickListener(clearListener)
        accountInput!!.addTextChangedListener(this)
        accountInput!!.isFocusable = true
        accountInput!!.isFocusableInTouchMode = true
        accountInput!!.requestFocus()
        KeyboardUtil.showKeyboard(accountInput, this)

        titleView!!.text = title
        if (ValidatorUtil.isEmail(username)) {
            submitButton!!.isEnabled = true
        } else {
            try {
                java.lang.Long.valueOf(username!!)
                submitButton!!.isEnabled = true
            } catch (e: Exception) {
                submitButton!!.isEnabled = false
            }

        }
        // The clear button is shown only when an account was prefilled.
        if (TextUtils.isEmpty(username)) {
            clearButton!!.visibility = View.GONE
        } else {
            clearButton!!.visibility = View.VISIBLE
        }

        // Default hint, kept only if the code below replaces it.
        accountInput!!.setHint(R.string.login_account_hint)

        val countryCodes = CountryCodeCache.getCountryCodes(context!!)
        // The country name is shown until setCountryInfo replaces it with "+" and the code.
        countryCodeView!!.text = countryName
        // If the current code appears in the cached comma-separated list, the hint becomes
        // ty_phone_email and the method returns. Otherwise it falls through to login_email. With a
        // list of "86,1", code "86" gets the phone-or-email hint and code "44" gets the email
        // hint.
        if (!TextUtils.isEmpty(countryCodes)) {
            val codeList = countryCodes.split(",").toTypedArray()
            if (codeList.isNotEmpty()) {
                codeList.forEach {
                    if (countryCode != null && countryCode == it) {
                        accountInput!!.setHint(R.string.ty_phone_email)
                        return
                    }
                }
            }
        }
        accountInput!!.setHint(R.string.login_email)
    }

    /**
     * Called with a newly chosen country. The stored code and name change here, so the next click
     * puts the new code into the extras.
     */
    override fun setCountryInfo(countryName: String?, countryCode: String?, flagUrl: String?, isDefault: Boolean) {
        L.i("AccountInputActivity", "setCountryInfo$countryName")
        this.countryCode = countryCode
        this.countryName = countryName
        //set country
        countryCodeView!!.text = "+" + this.countryCode

        // Both exits of this check set login_account_hint, so the hint ends as login_account_hint
        // whatever the list holds.
        val countryCodes = CountryCodeCache.getCountryCodes(context!!)
        if (!TextUtils.isEmpty(countryCodes)) {
            val codeList = countryCodes.split(",").toTypedArray()
            if (codeList.isNotEmpty()) {
                codeList.forEach {
                    if (countryCode != null && countryCode == it) {
                        accountInput!!.setHint(R.string.login_account_hint)
                        return
                    }
                }
            }
        }
        accountInput!!.setHint(R.string.login_account_hint)
    }

    /**
     * Sets the message under the input and, when asked, shakes the input field.
     */
    fun showError(errMsg: String?, shake: Boolean) {
        errorView!!.text = errMsg
        if (shake) {
            ViewAnimationHelper.shake(accountInput)
        }
    }

    /**
     * Throws if no country code came in the extras or through setCountryInfo.
     */
    override fun getCountryCode() = countryCode!!
    /**
     * Returns the raw field text, untrimmed, unlike the username stored in onClick.
     */
    override fun getAccount(): String = accountInput!!.text.toString()
    override fun handleResult(what: Int, modelResult: Result?) {
        // A null result is ignored, and the error text stays as it was.
        if (modelResult == null) {
            return
        }

        L.i("AccountInputActivity", "modelResult:${modelResult.error} ${modelResult.errorCode}")
        // Only message 13 is handled. NOT_EXISTS shows its message without the shake; every other
        // error also shakes the input.
        when (what) {
            13 -> if (modelResult.errorCode == "NOT_EXISTS") {
                errorView!!.text = modelResult.error
            } else {
                showError(modelResult.error, true)
            }
        }
    }

    /**
     * Passes on the same map that onClick last filled, with the new title, username, phone type
     * and country code.
     */
    override fun openVerificationCodeInput() {
        val intent = Intent(this, VerificationCodeInputActivity::class.java)
        intent.putExtra("obj", extras)

        ActivityNavigator.start(this, intent, 0, false)
    }

    fun clearError() {
        errorView!!.text = ""
    }

    /**
     * Lets the presenter turn the spinner on the submit button on or off.
     */
    override fun setLoading(loading: Boolean) {
        submitButton!!.setLoading(loading)
    }

    override fun onClick(v: View) {
        ViewTrackerAgent.onClick(v)
        if (KeyboardUtil.isKeyboardShown(this)) {
            KeyboardUtil.hideKeyboard(accountInput!!, this)
        }
        // The map is updated before branching on the view, so the one later passed on by
        // openVerificationCodeInput carries the latest username, phone type and country code.
        username = accountInput!!.text.toString().trim { it <= ' ' }
        // The email test runs on the untrimmed text, while username holds the trimmed value.
        phoneType = !ValidatorUtil.isEmail(accountInput!!.text.toString())
        extras!!["title"] = getString(R.string.ty_input_validate_code)
        extras!!["username"] = username
        extras!!["isPhoneType"] = phoneType
        extras!!["countryCode"] = countryCode

        when (v.id) {
            R.id.btn_complate -> {
                // The spinner is started here, before the request.
                submitButton!!.setLoading(true)
                if (phoneType) {
                    presenter!!.sendVerifyCode(countryCode, username, mode)
                } else {
                    presenter!!.sendVerifyCode(countryCode, username, mode)
                }
            }
            // The country picker result comes back through onActivityResult.
            R.id.tv_country_code -> presenter!!.openCountryList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results, such as the one from the country list opened in onClick, go to the presenter,
        // which can report back through setCountryInfo.
        presenter!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Emptying the field fires onTextChanged, which hides this button, disables submit and clears
     * any error.
     */
    private val clearListener = View.OnClickListener {
        ViewTrackerAgent.onClick(it)
        accountInput!!.setText("")
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Every edit first clears the shown error and then decides the button state from the trimmed
     * text.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val enable: Boolean
        val account = s.toString().trim { it <= ' ' }
        clearError()
        // Empty or blank text disables submit and hides the clear button.
        if (TextUtils.isEmpty(account)) {
            enable = false
            clearButton!!.visibility = View.GONE
        } else {
            clearButton!!.visibility = View.VISIBLE
            // An email enables submit. Otherwise the text must parse as a Long: "12345" enables
            // it, while "12a" or a value beyond the Long range throws and disables it.
            enable = if (ValidatorUtil.isEmail(account)) {
                true
            } else {
                try {
                    java.lang.Long.valueOf(account)
                    //出现没有错误的情况
                    true
                } catch (e: Exception) {
                    false
                }

            }
        }
        submitButton!!.isEnabled = enable
    }

    override fun afterTextChanged(s: Editable) {

    }

    companion object {

        private var defaultMode = 2
    }
}
