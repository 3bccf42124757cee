/*
 * Displays the account being verified as a masked phone number or email taken from the launching
 * intent, and on button tap routes to the change_password page with the same account data.
 * onCreate sets the layout, then initViews binds views and reads the extras, then initToolbar,
 * initTitle and initData run, so the toolbar is looked up and titled only after the layout exists.
 * The isPhoneType extra chooses the icon, the message text and the masking function, and it is
 * reused when the route parameters are built.
 */
package com.tuya.hotel.room.safety.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.home.sdk.TuyaHomeSdk
import java.io.Serializable
import java.util.HashMap
import unnamed.BaseActivity
import unnamed.LoginTypeStore
import unnamed.PageIntent
import unnamed.R
import unnamed.Router
import unnamed.toPrivacyEmail
import unnamed.toPrivacyPhone

/**
 * Shows the account to verify and opens the change password page.
 */
class AccountVertifyActivity : BaseActivity() {

    /**
     * Read from the "username" extra in initViews and forwarded as it is in the route parameters.
     */
    private var username: String? = null

    /**
     * Read from the "countryCode" extra; shown before the masked phone number and forwarded to
     * change_password for both account types.
     */
    private var countryCode: String? = null

    /**
     * Defaults to false when the extra is absent, so a launch without it takes the email path.
     */
    private var isPhoneType: Boolean = false

    private var verifyMessageView: TextView? = null

    private var typeIcon: ImageView? = null
    private var usernameView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_vertify)
        initViews()
        initToolbar()
        initTitle()
        initData()
    }

    private fun initTitle() {
        setToolbarTitle(getString(R.string.username_verification))
    }

    /**
     * Looks up the toolbar view only when the base class has not set one already, and applies the
     * title colour only on that first lookup.
     */
    override fun initToolbar() {
        if (toolbar == null) {
            (findViewById<View>(R.id.toolbar_top_view) as Toolbar).also { toolbar = it }
            if (toolbar != null) {
                setTitleColor(-0xcfcfd0)
            }
        }
    }

    private fun initData() {
        setBackNavigation()
    }

    private fun initViews() {
        typeIcon = findViewById(R.id.iv_view_type)
        verifyMessageView = findViewById(R.id.tv_account_vertify)
        usernameView = findViewById(R.id.tv_usename)
        val user = TuyaHomeSdk.getUserInstance().user
        val intent = intent
        username = intent.getStringExtra("username")
        countryCode = intent.getStringExtra("countryCode")
        isPhoneType = intent.getBooleanExtra("isPhoneType", false)
        if (isPhoneType) {
            typeIcon!!.setImageResource(R.drawable.personal_center_type_phone)
            val message = getString(R.string.account_vertify_message_for_phone)
            verifyMessageView!!.text = message
            // Joins the code and the masked number with a hyphen, for example countryCode 86 gives
            // text that begins with "86-".
            usernameView!!.text = "$countryCode-${username?.toPrivacyPhone()}"
        } else {
            typeIcon!!.setImageResource(R.drawable.personal_center_type_email)
            val message = getString(R.string.account_vertify_message_for_email)
            verifyMessageView!!.text = message
            usernameView!!.text = username?.toPrivacyEmail()
        }

        // Both branches build the same parameter map except for isPhoneType, reset the login type
        // to 0 and send the map as one "obj" extra with request code 0.
        findViewById<View>(R.id.btn_login).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            if (isPhoneType) {
                val params: MutableMap<String, Any?> = HashMap()
                params["username"] = username
                params["countryCode"] = countryCode
                params["mode"] = 3
                params["isPhoneType"] = true
                params["title"] = getString(R.string.ty_input_validate_code)
                LoginTypeStore.setLoginType(0)
                val extras = Bundle()
                // HashMap is Serializable, so the cast holds; the values are Strings, an Int, a
                // Boolean or null.
                extras.putSerializable("obj", params as Serializable)
                PageIntent(this@AccountVertifyActivity, "change_password").putExtras(extras).setRequestCode(0).let { Router.open(it) }

            } else {
                val params: MutableMap<String, Any?> = HashMap()
                params["username"] = username
                params["countryCode"] = countryCode
                params["mode"] = 3
                params["isPhoneType"] = false
                params["title"] = getString(R.string.ty_input_validate_code)
                LoginTypeStore.setLoginType(0)
                val extras = Bundle()
                extras.putSerializable("obj", params as Serializable)
                PageIntent(this@AccountVertifyActivity, "change_password").putExtras(extras).setRequestCode(0).let { Router.open(it) }
            }
        }
    }

    companion object

}
