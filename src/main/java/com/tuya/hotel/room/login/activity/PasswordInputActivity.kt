/*
 * Collects a password on a login screen, checks it against one of three configurable rules, and
 * passes submission to a PasswordInputPresenter. The intent's "obj" map fills the account,
 * country, region, mode and verification fields, which the view interface getters expose. Each
 * edit is validated through the presenter to show the rule text and enable or disable the submit
 * button. A click runs a second check against the pattern for the current rule, then either shows
 * a dialog or calls submit. The presenter reports back through setLoading and handleResult.
 */
package com.tuya.hotel.room.login.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.login.view.IPasswordInputView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.util.regex.Matcher
import java.util.regex.Pattern

import unnamed.R
import unnamed.BaseActivity
import unnamed.FeatureSwitch
import unnamed.KeyboardUtil
import unnamed.LoginTypeStore
import unnamed.PasswordInputPresenter
import unnamed.ViewUtils

/**
 * Serves as its own text watcher, click listener and presenter view, so the presenter is built
 * with this activity as both context and view.
 */
class PasswordInputActivity : BaseActivity(), TextWatcher, View.OnClickListener, IPasswordInputView {

    private lateinit var passwordEditText: EditText
    private lateinit var submitButton: LoadingButton
    private lateinit var clearImage: ImageView
    private lateinit var errorText: TextView
    private lateinit var secureCheckView: ToggleButton
    private lateinit var secureLayout: RelativeLayout
    private lateinit var context: Context
    private var extras: Map<*, *> = HashMap<Any, Any>()
    private var username: String? = ""
    private var countryCode: String? = ""
    private var verificationCode: String? = ""
    private var title: String? = ""
    private var regionCode: String? = null
    private var titleText: TextView? = null
    private var presenter: PasswordInputPresenter? = null
    /**
     * Set from the "mode" extra and only exposed through getMode.
     */
    private var mode = 0
    private var phoneType = false

    /**
     * Checked shows the password as plain text and unchecked masks it again; the selection is then
     * moved to the end of the text.
     */
    private val secureCheckListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
            ViewTrackerAgent.onCheckedChanged(button, checked)
            if (checked) {
                passwordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                passwordEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            passwordEditText.setSelection(passwordEditText.text.length)
        }
    }

    private val clearListener: android.view.View.OnClickListener = object : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View) {
            ViewTrackerAgent.onClick(v)
            // Clearing the text fires onTextChanged with an empty string, which disables submit if
            // validation fails and hides the clear icon and the visibility toggle.
            passwordEditText.setText("")
        }
    }

    /**
     * Rule number: 3 and 2 pick those rules, and any other value is handled as rule 1, both in
     * onClick and in getPasswordRuleText.
     */
    private var passwordRegular: Int = 0

    override fun getCountryCode(): String? {
        return countryCode
    }

    fun setCountryCode(code: String?) {
        this.countryCode = code
    }

    fun getPhoneType(): Boolean {
        return this.phoneType
    }

    fun setPhoneType(type: Boolean) {
        this.phoneType = type
    }

    override fun getAccount(): String? {
        return username
    }

    fun setUsername(userName: String?) {
        this.username = userName
    }

    override fun getVerificationCode(): String? {
        return this.verificationCode
    }

    fun setVerificationCode(verificationCode: String?) {
        this.verificationCode = verificationCode
    }

    override fun getMode(): Int {
        return this.mode
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    override fun getRegionCode(): String? {
        return regionCode
    }

    /**
     * Order matters: extras must be loaded before initViews puts the title on screen, and
     * showKeyboard needs the lateinit password field that initViews assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_password_input)
        this.context = this
        initToolbar()
        setBackNavigation()
        loadIntentExtras()
        initViews()
        initPresenter()
        L.i("PasswordInputActivity", "PasswordInputActivity")
        KeyboardUtil.showKeyboard(this.passwordEditText, this.context)
    }

    private fun initViews() {
        titleText = findViewById<TextView>(R.id.tv_title)
        titleText!!.text = title
        errorText = findViewById<TextView>(R.id.tv_error_msg)
        passwordEditText = findViewById<EditText>(R.id.edt_password)
        submitButton = findViewById<LoadingButton>(R.id.btn_complate)
        secureCheckView = findViewById<ToggleButton>(R.id.toggle_password_secure)
        secureCheckView.setOnCheckedChangeListener(secureCheckListener)
        // The toggle and the clear icon stay hidden until the field has text; onTextChanged shows
        // them.
        ViewUtils.hide(secureCheckView)
        passwordEditText.addTextChangedListener(this)
        submitButton.setOnClickListener(this)
        // Submit starts disabled and is only enabled by a successful check in onTextChanged.
        submitButton.setEnabled(false)
        clearImage = findViewById<ImageView>(R.id.img_clear)
        clearImage.setOnClickListener(clearListener)
        ViewUtils.hide(clearImage)
        secureLayout = findViewById<RelativeLayout>(R.id.ll_password_secure)
        // Falls back to rule 1 when the configured value is missing or not a number
        var passwordRule = 1
        try {
            passwordRule = FeatureSwitch.getString(
                "user_password_regular",
                resources.getString(R.string.user_password_regular)
            ).toInt()
        } catch (exception: Exception) {
        }
        this.passwordRegular = passwordRule
        // The error line starts out showing the rule text as a hint, before anything has been
        // typed.
        errorText.text = getPasswordRuleText()
        this.passwordEditText.setFilters(arrayOf<InputFilter>(SpaceInputFilter))
    }

    private fun initPresenter() {
        presenter = PasswordInputPresenter(this, this)
    }

    /**
     * The "obj" extra must be a Map holding an Int under "mode" and a Boolean under "isPhoneType";
     * if either is missing, the cast or the !! throws while the activity is being created.
     */
    fun loadIntentExtras() {
        extras = intent.getSerializableExtra("obj") as Map<*, *>
        val mode: Int = (extras["mode"] as Int?)!!
        setMode(mode)
        setCountryCode(extras["countryCode"] as String?)
        setPhoneType(extras["isPhoneType"] as Boolean)
        setUsername(extras["username"] as String?)
        title = extras["title"] as String?
        setMode(extras["mode"] as Int)
        regionCode = extras["select_region_code"] as String?
        setVerificationCode(extras["vertificationcode"] as String?)
    }

    /**
     * Runs before afterTextChanged for the same edit, so a later rejection there overrides the
     * button state set here.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!presenter!!.validatePassword(s.toString(), this.passwordRegular)) {
            showError(getPasswordRuleText())
            submitButton.setEnabled(false)
        } else {
            clearError()
            submitButton.setEnabled(true)
        }
        if (!TextUtils.isEmpty(s.toString())) {
            ViewUtils.show(clearImage)
            ViewUtils.show(secureCheckView)
        } else {
            ViewUtils.hide(clearImage)
            ViewUtils.hide(secureCheckView)
        }
    }

    /**
     * Example: for "ab中", onTextChanged may enable submit, then this loop finds the match at index
     * 2, shows the rule text and disables submit again.
     */
    override fun afterTextChanged(s: Editable) {
        var pattern: Pattern?
        var matcher: Matcher?
        var i = 0
        // getPassword() returns the password field's text, so this scans what the user typed,
        // one character at a time.
        val length = getPassword().length

        // Rejects the input as soon as it contains a CJK character
        while (i < length) {
            pattern = Pattern.compile("[一-龥]")
            // Each character is matched alone, so matches() tests whether that one character is in
            // the range.
            matcher = pattern.matcher(getPassword()[i].toString() + "")
            if (matcher.matches()) {
                showError(getPasswordRuleText())
                submitButton.setEnabled(false)
                return
            }
            i++
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    fun showError(error: String?) {
        errorText.text = error
    }

    /**
     * The presenter sees 1 for a phone account and 0 otherwise.
     */
    override fun getAccountType(): Int {
        return if (getPhoneType()) 1 else 0
    }

    fun clearError() {
        errorText.text = ""
    }

    override fun handleResult(what: Int, result: Result?) {
        when (what) {
            // Only these five codes show the result's error text; every other code is ignored
            // here.
            15, 17, 18, 20, 21 -> showError(result!!.error)
        }
    }

    override fun getPassword(): String {
        return passwordEditText.text.toString()
    }

    override fun setLoading(loading: Boolean) {
        submitButton.setLoading(loading)
    }

    override fun requiresLogin(): Boolean {
        return false
    }

    /**
     * The keyboard is hidden before validation, so it is also dismissed when the rule dialog
     * appears.
     */
    override fun onClick(v: android.view.View) {
        ViewTrackerAgent.onClick(v)
        if (v.id == R.id.btn_complate) {
            L.i("PasswordInputActivity", "btn_complate click")
            KeyboardUtil.hideKeyboard(this.context as Activity)
            if (presenter != null) {
                // This repeats the rule selection from getPasswordRuleText: for example, with
                // passwordRegular 2 the text is matched against pattern two, and a mismatch shows
                // the second rule's message.
                val matcher = if (this.passwordRegular == 3)
                    LoginTypeStore.getPatternThree().matcher(
                        getPassword()
                    )
                else if (this.passwordRegular == 2)
                    LoginTypeStore.getPatternTwo().matcher(
                        getPassword()
                    ) else
                    LoginTypeStore.getPatternOne().matcher(
                        getPassword()
                    )
                // The whole text must match, not just a part of it, for submit to be called.
                if (!matcher.matches()) {
                    FamilyDialogUtils.showConfirmDialog(this.context, null, getPasswordRuleText(), null)
                } else {
                    presenter!!.submit()
                }
            }
        }
    }

    fun getPasswordRuleText(): String {
        return if (this.passwordRegular == 3) resources.getString(R.string.ty_password_regular3) else if (this.passwordRegular == 2) resources.getString(
            R.string.ty_password_regular2
        ) else resources.getString(R.string.ty_password_regular1)
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden only when it is showing.
        if (KeyboardUtil.isKeyboardShown(this.context as Activity)) {
            KeyboardUtil.hideKeyboard(passwordEditText, context)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is created in onCreate, so it exists here unless onCreate failed before
        // initPresenter.
        presenter!!.onDestroy()
    }

    // Drops typed spaces from the password field
    private object SpaceInputFilter : InputFilter {
        /**
         * Returning null keeps the inserted text unchanged, and returning an empty string drops
         * it. Only an insertion equal to a single space is dropped, so pasted text that contains
         * spaces goes through.
         */
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            return if (source == " ") "" else null
        }
    }

    companion object
}
