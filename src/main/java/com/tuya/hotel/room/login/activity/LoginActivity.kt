/*
 * Drives a sign-in screen with an account field, a password field, clear icons, a show-password
 * toggle and a loading login button. The two text watchers run after each edit and recompute
 * whether the login button is enabled, using the trimmed getters and isAccountValid. Clicks hand
 * work to LoginPresenter: a login call whose flag is chosen from the username, the country list,
 * or an account-input step that receives a map of title, username, mode and country. The presenter
 * reports back through the ILoginView methods, which store the country, show error feedback and
 * switch the button's loading state. Views are bound before the presenter is created, and most
 * members dereference the view fields with !!.
 */
package com.tuya.hotel.room.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.login.view.ILoginView
import com.tuya.smart.android.common.utils.ValidatorUtil
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton

import unnamed.R
import unnamed.BaseActivity
import unnamed.ErrorToast
import unnamed.KeyboardUtil
import unnamed.LoginPresenter
import unnamed.LoginTypeStore
import unnamed.NumericChecker
import unnamed.ViewAnimationHelper

class LoginActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, ILoginView {
    private var presenter: LoginPresenter? = null
    /**
     * Set to this activity in onCreate and cast back to Activity when the keyboard is hidden.
     */
    private var context: Context? = null
    private var loginButton: LoadingButton? = null
    private var countryInfoView: TextView? = null
    private var hintView: TextView? = null
    private var countryCodeLayout: RelativeLayout? = null
    private var smsLoginView: TextView? = null
    /**
     * Stays null until setCountryInfo runs, and is passed as is in the account-input maps.
     */
    private var countryCode: String? = null
    private var countryName: String? = null
    private var usernameClearView: ImageView? = null
    private var passwordClearView: ImageView? = null
    private var passwordToggle: ToggleButton? = null
    private var forgetPasswordView: TextView? = null
    private var errorMsgView: TextView? = null
    private var usernameEdit: EditText? = null
    private var passwordEdit: EditText? = null
    /**
     * setContentView must come before initViews, because findViewById returns null without the
     * layout and the later !! calls would then throw. The presenter is created after the views are
     * bound because the ILoginView callbacks dereference the view fields with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_login)
        context = this
        initViews()
        initPresenter()
        trackAppStart(context!!)
    }

    private fun initViews() {
        initToolbar()
        setBackNavigation()
        countryInfoView = findViewById(R.id.tv_country_info)
        hintView = findViewById(R.id.tv_hint)
        usernameEdit = findViewById(R.id.edt_username)
        usernameEdit?.addTextChangedListener(usernameWatcher)
        usernameEdit?.setOnFocusChangeListener(this)
        passwordEdit = findViewById(R.id.edt_password)
        passwordEdit?.addTextChangedListener(passwordWatcher)
        passwordEdit?.setOnFocusChangeListener(this)
        countryCodeLayout = findViewById(R.id.rl_country_code)
        countryCodeLayout?.setOnClickListener(this)
        usernameClearView = findViewById(R.id.img_username_clear)
        // Each visibility helper runs only after its view has been found, since the helpers use !!
        // on the field.
        setUsernameClearVisibility(View.GONE)
        usernameClearView?.setOnClickListener(this)
        passwordClearView = findViewById(R.id.img_password_clear)
        setPasswordClearVisibility(View.GONE)
        passwordClearView?.setOnClickListener(this)
        passwordToggle = findViewById(R.id.tgl_password_hide)
        setPasswordToggleVisibility(View.GONE)
        passwordToggle?.setOnCheckedChangeListener(this)
        loginButton = findViewById(R.id.btn_login)
        loginButton?.setOnClickListener(this)
        // The button starts disabled and is enabled only by the watchers once the account is valid
        // and the password is non-empty.
        loginButton?.setEnabled(false)
        // Gives the button label a synthetic bold weight through its text paint.
        val paint: TextPaint? = loginButton?.getTextView()?.paint
        paint?.isFakeBoldText = true
        smsLoginView = findViewById(R.id.tv_sms_login)
        smsLoginView?.setOnClickListener(this)
        forgetPasswordView = findViewById(R.id.tv_forget_password)
        forgetPasswordView?.setOnClickListener(this)
        errorMsgView = findViewById(R.id.tv_error_msg)
        passwordEdit?.setOnEditorActionListener(editorActionListener)
    }

    private fun initPresenter() {
        presenter = LoginPresenter(this, this)
    }

    private fun setUsernameClearVisibility(visibility: Int) {
        usernameClearView!!.visibility = visibility
    }

    private fun setPasswordClearVisibility(visibility: Int) {
        passwordClearView!!.visibility = visibility
    }

    private fun setPasswordToggleVisibility(visibility: Int) {
        passwordToggle!!.visibility = visibility
    }

    override fun onClick(v: View) {
        ViewTrackerAgent.onClick(v)
        if (v.id == R.id.btn_login) {
            KeyboardUtil.hideKeyboard(context as Activity)
            // The flag is chosen from the trimmed username, so "  13800 " is checked as "13800"
            // and takes the numeric branch.
            if (NumericChecker.isNumeric(username)) {
                // 手机登录
                presenter!!.login(username, password, 0)
            } else {
                // 邮箱登录
                presenter!!.login(username, password, 1)
            }
        } else if (v.id == R.id.rl_country_code) {
            presenter!!.openCountryList()
        } else if (v.id == R.id.img_username_clear) {
            clearErrorMessage()
            // setText("") also triggers usernameWatcher, which clears the error and re-disables
            // the button; the explicit calls after it set the same state directly.
            usernameEdit!!.setText("")
            setUsernameClearVisibility(View.GONE)
            loginButton!!.setEnabled(false)
        } else if (v.id == R.id.img_password_clear) {
            clearErrorMessage()
            passwordEdit!!.setText("")
            setPasswordClearVisibility(View.GONE)
            // The toggle is hidden along with the clear icon, because there is no password left to
            // reveal.
            passwordToggle!!.visibility = View.GONE
            loginButton!!.setEnabled(false)
        } else if (v.id == R.id.tv_forget_password) {
            val info: MutableMap<String, Any?> = HashMap()
            info["title"] = context!!.getString(R.string.login_forget_password)
            info["username"] = username
            info["mode"] = 3
            info["countryName"] = countryName
            info["countryCode"] = countryCode
            // The login type is set before the presenter opens the next screen. The info map
            // carries the typed username and the country last stored by setCountryInfo, which
            // may still be null.
            LoginTypeStore.setLoginType(1)
            presenter!!.openAccountInput(info)
        } else if (v.id == R.id.tv_sms_login) {
            // Sign-in with a code: the account step in mode 2 sends the code and opens the code screen.
            val info: MutableMap<String, Any?> = HashMap()
            info["title"] = context!!.getString(R.string.login_sms_login)
            info["username"] = username
            info["mode"] = 2
            info["countryName"] = countryName
            info["countryCode"] = countryCode
            presenter!!.openAccountInput(info)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ViewTrackerAgent.onCheckedChanged(buttonView, isChecked)
        // The toggle is the only CompoundButton registered with this listener, but the id is
        // checked anyway.
        if (buttonView!!.id == R.id.tgl_password_hide) {
            if (isChecked) {
                //设置成明文显示
                passwordEdit!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                //设置成密文显示
                passwordEdit!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            //保持切换后依旧在文本最后
            passwordEdit!!.requestFocus()
            // The cursor goes to the current text length, so an eight-character password leaves it
            // at index 8.
            passwordEdit!!.setSelection(passwordEdit!!.text.length)
        }
    }

    /**
     * Runs on every edit of the account field. The clear icon is only shown here; it is hidden by
     * the clear button or by focus moving to the password field.
     */
    private val usernameWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            clearErrorMessage()
            if (!TextUtils.isEmpty(s)) {
                setUsernameClearVisibility(View.VISIBLE)
            }
            loginButton!!.setEnabled(isAccountValid && !TextUtils.isEmpty(password))
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * hasFocus is not checked, so the same update runs when a field gains focus and when it loses
     * it. Only one clear icon is meant to be visible at a time, and it belongs to the field that
     * last reported.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v!!.id) {
            R.id.edt_username -> {
                setPasswordClearVisibility(View.GONE)
                if (!TextUtils.isEmpty(username)) {
                    setUsernameClearVisibility(View.VISIBLE)
                }
            }
            R.id.edt_password -> {
                setUsernameClearVisibility(View.GONE)
                if (!TextUtils.isEmpty(password)) {
                    setPasswordClearVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Besides the clear icon and the toggle, this watcher switches the hint: it is visible only
     * while the raw password text is empty, before any trimming.
     */
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            clearErrorMessage()
            if (!TextUtils.isEmpty(s)) {
                setPasswordClearVisibility(View.VISIBLE)
                setPasswordToggleVisibility(View.VISIBLE)
            }
            // This test uses the untrimmed text, while the button test below uses the trimmed
            // password. A password of only spaces therefore hides the hint but keeps the button
            // disabled.
            if (s.isEmpty()) {
                hintView!!.visibility = View.VISIBLE
            } else {
                hintView!!.visibility = View.GONE
            }
            loginButton!!.isEnabled = isAccountValid && !TextUtils.isEmpty(password)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }
    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // The Go action only hides the keyboard and returns true to mark the action as
            // handled. Signing in still needs a tap on the login button.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                KeyboardUtil.hideKeyboard(context as Activity)
                return true
            }
            return false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the presenter without filtering by request code.
        presenter!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The name is shown and both values are kept for the forgot-password and code sign-in maps;
     * flagUrl and isDefault are not read here.
     */
    override fun setCountryInfo(countryName: String?, countryCode: String?, flagUrl: String?, isDefault: Boolean) {
        countryInfoView!!.text = countryName
        this.countryCode = countryCode
        this.countryName = countryName
    }

    override fun handleResult(type: Int, result: Result?) {
        // Only type 16 with a non-null result is handled, and every other call is ignored.
        if (type == 16 && result != null) {
            val errorCode = result.errorCode
            if (!TextUtils.isEmpty(result.error)) {
                ErrorToast().show(this, R.layout.login_error_info, result.error)
            }
            // Only these two codes shake the account field. Every other code, including a null
            // code, shakes the password field.
            if (errorCode == "USER_MOBILE_ILLEGAL" || errorCode == "USER_EMAIL_ILLEGAL") {
                ViewAnimationHelper.shake(usernameEdit)
            } else {
                ViewAnimationHelper.shake(passwordEdit)
            }
        }
    }

    /**
     * Both getters trim every character at or below a space, which covers whitespace and control
     * characters, and return "" before the fields are bound.
     */
    val username: String
        get() = if (usernameEdit != null) {
            usernameEdit!!.text.toString().trim { it <= ' ' }
        } else ""
    val password: String
        get() = if (passwordEdit != null) {
            passwordEdit!!.text.toString().trim { it <= ' ' }
        } else ""

    /**
     * The account is valid if it is either an email address or numeric. Both checks see the
     * trimmed username.
     */
    private val isAccountValid: Boolean
        get() = ValidatorUtil.isEmail(username) || NumericChecker.isNumeric(username)

    /**
     * The loading state is switched on here and switched off only in onLoginFailed.
     */
    override fun onLoginStart() {
        loginButton!!.setLoading(true)
    }

    override fun onLoginFailed() {
        loginButton!!.setLoading(false)
    }

    /**
     * Called by both watchers and both clear buttons, so any edit removes a shown error.
     */
    fun clearErrorMessage() {
        errorMsgView!!.text = ""
    }

    private fun trackAppStart(context: Context) {}

    /**
     * Returns false to BaseActivity, so this screen does not itself require a signed-in user.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    companion object
}
