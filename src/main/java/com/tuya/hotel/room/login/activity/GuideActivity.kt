/*
 * Shows the start screen for visitors who are not signed in. It picks a logo, styles the login and
 * register buttons, and may show a one-time update dialog from cached data. Each button first
 * opens a privacy consent dialog, and only confirming it moves on; for login that means starting
 * LoginActivity. The links in the consent text call GuidePresenter, which reports back through the
 * IGuideView methods such as loading, opening a web page and completion. The presenter is created
 * in onCreate and released in onDestroy, and the link handlers dereference it with !!, so they
 * rely on onCreate having run.
 */
package com.tuya.hotel.room.login.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.login.view.IGuideView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.netdiagnosis.api.NetDiagnosisService
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import unnamed.R
import unnamed.BaseActivity
import unnamed.ActivityNavigator
import unnamed.ClickableTextBuilder
import androidx.core.content.ContextCompat
import unnamed.DensityUtils
import unnamed.FeatureSwitch
import unnamed.GuidePresenter
import unnamed.LoadingDialog
import unnamed.MicroContext
import com.tuya.smart.android.base.utils.PreferencesUtil
import unnamed.Router
import unnamed.StartupInitializer
import unnamed.StatusBarHelper
import unnamed.UpdateDialogHelper
import unnamed.ViewAnimationHelper

class GuideActivity : BaseActivity(), View.OnClickListener, IGuideView {

    /**
     * Assigned in onCreate before any click can reach a link handler, and released through its own
     * onDestroy when the activity is destroyed.
     */
    private var presenter: GuidePresenter? = null


    /**
     * Set to this activity in onCreate before initViews, which reads the package name and
     * resources through it.
     */
    private lateinit var context: Context

    private lateinit var iconView: ImageView

    private lateinit var oemIcon: SimpleDraweeView


    /**
     * Edge length in dp for the login_logo image; initViews converts it to pixels with
     * DensityUtils.dpToPx for both width and height.
     */
    private val loginLogoSize: Int = 114

    private val loginLogoSizeLarge: Int = 114
    /**
     * Edge length in dp used when no login_logo drawable exists and the launcher icon is shown
     * instead.
     */
    private val launcherIconSize: Int = 90
    private val launcherIconSizeLarge: Int = 90
    private val fallbackSize: Int = 102

    private lateinit var loginButton: Button

    private lateinit var registerButton: Button

    private lateinit var buttonsLayout: LinearLayout


    /**
     * Returns false so this screen is not gated on a signed-in session.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, whose findViewById lookups feed lateinit fields
        // that would otherwise throw on first use.
        setContentView(R.layout.login_activity_guide)
        this.context = this

        initViews()
        // 初始化presenter
        initPresenter(this.context, this)


        //增加检测升级信息
        showUpdateDialogIfNeeded()

        // buttonsLayout is a lateinit assigned in initViews, so this call has to stay after
        // initViews.
        ViewAnimationHelper.slideIn(buttonsLayout)

        // StartupInitializer.init runs unless the launching intent sets IS_FROM_GOOGLE to true; a
        // missing extra reads as false, so a plain launch initializes.
        if (intent != null && !intent.getBooleanExtra("IS_FROM_GOOGLE", false)) {
            StartupInitializer.init()
        }
    }

    private fun initPresenter(context: Context, view: IGuideView) {
        presenter = GuidePresenter(context, view)
    }

    /**
     * 检测公共更新包下载信息
     */
    private fun showUpdateDialogIfNeeded() {
        try {
            // This stored flag limits the dialog to one showing; it is set to true right after the
            // dialog is shown.
            var dialogShown: Boolean = PreferencesUtil.getBoolean("UPDATE_DIALOG_SHOWED")
            // Parses the cached JSON under updateDOWrapper into UpdateInfo; when parsing yields
            // null, no dialog is shown.
            val updateInfo = JSON.parseObject(PreferencesUtil.getString("updateDOWrapper"), UpdateWrapperTypeReference())
            if (updateInfo != null && !dialogShown) {
                UpdateDialogHelper.show(updateInfo, this)
                PreferencesUtil.putBoolean("UPDATE_DIALOG_SHOWED", true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initViews() {

        oemIcon = findViewById(R.id.iv_login_guide_oem_icon)
        iconView = findViewById(R.id.iv_login_guide_icon)

        // Only a build whose package name equals this fixed id shows the bundled family logo in
        // the plain ImageView; every other build uses the Fresco view.
        if ("com.example.smart" == context.packageName) {
            iconView.setVisibility(View.VISIBLE)
            oemIcon.setVisibility(View.GONE)

            iconView.setImageResource(R.drawable.login_family_logo)
        } else {
            // Other builds show their own login_logo drawable, or the launcher icon if there is none
            iconView.setVisibility(View.GONE)
            oemIcon.setVisibility(View.VISIBLE)

            // Resolves the drawable by name at runtime, so a build can supply its own login_logo;
            // a result of 0 means none exists and the else branch uses ic_launcher.
            val resourceId = resources.getIdentifier(
                "login_logo",
                "drawable",
                packageName
            )
            if (resourceId > 0) {
                L.i("GuideActivity", "use login_logo")
                val agent = MicroContext.getLauncherApplicationAgent()
                val uri = Uri.parse("res://" + agent.getPackageName() + "/" + resourceId)
                // The view is resized to a square before the image is set, so the image loads at
                // the chosen size.
                val layoutParams = oemIcon.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = DensityUtils.dpToPx(context, loginLogoSize.toFloat())
                layoutParams.height = DensityUtils.dpToPx(context, loginLogoSize.toFloat())
                oemIcon.layoutParams = layoutParams
                oemIcon.setImageURI(uri)
            } else {
                L.i("GuideActivity", "use ic_launcher")
                val agent = MicroContext.getLauncherApplicationAgent()
                val uri = Uri.parse(
                    "res://" + agent.getPackageName() + "/" +
                            R.drawable.ic_launcher
                )
                val layoutParams = oemIcon.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = DensityUtils.dpToPx(context, launcherIconSize.toFloat())
                layoutParams.height = DensityUtils.dpToPx(context, launcherIconSize.toFloat())
                oemIcon.layoutParams = layoutParams
                oemIcon.setImageURI(uri)
            }
        }

        loginButton = findViewById(R.id.btn_login)
        loginButton.paint.setFakeBoldText(true)

        registerButton = findViewById(R.id.btn_register)

        registerButton.setOnClickListener(this)
        loginButton.setOnClickListener(this)

        buttonsLayout = findViewById(R.id.rl_guide_btns)
        // The remote switch value takes precedence, with the string resource as its default; only
        // "2" restyles the buttons, and any other value keeps the layout's styling.
        val buttonStyle = FeatureSwitch.getString(
            "hub_page_button_style",
            context.getString(R.string.hub_page_button_style)
        )
        if ("2" == buttonStyle) {
            registerButton.setBackgroundResource(R.drawable.login_bg_radius_button_style_white_inner)
            registerButton.setTextColor(Color.parseColor("#495054"))
            loginButton.setBackgroundResource(R.drawable.login_bg_radius_button_style_primary)
            loginButton.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    override fun onClick(v: View) {
        ViewTrackerAgent.onClick(v)
        // Both buttons go through the privacy dialog. Cancel does nothing, and confirm runs
        // handleRegister or gotoLogin.
        if (v.id == R.id.btn_register) {
            showPrivacyDialog(object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancel() {}

                override fun onConfirm() {
                    handleRegister()
                }
            })
        } else if (v.id == R.id.btn_login) {
            showPrivacyDialog(object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancel() {}

                override fun onConfirm() {
                    gotoLogin()
                }
            })
        }
    }

    private fun handleRegister() {}

    private fun gotoLogin() {
        val login = Intent(this, LoginActivity::class.java)
        ActivityNavigator.start(
            this,
            login,
            0,
            false
        )

    }

    private fun showPrivacyDialog(confirmAndCancelListener: FamilyDialogUtils.ConfirmAndCancelListener) {
        // A new layout is inflated on each call, so every dialog gets its own link text view.
        val layout =
            LayoutInflater.from(context)
                .inflate(R.layout.login_privacy_content, null) as ScrollView
        val privacyLinkView = layout.findViewById<TextView>(R.id.tv_privacy_link)!!
        setAgreementText(privacyLinkView)
        // The link view's id matches neither button branch in onClick, so a tap there only reaches
        // the tracker call; the spans set below handle the actual links.
        privacyLinkView.setOnClickListener(this)
        val title = context.getString(R.string.login_privacy_title)
        val denyButtonStr =
            context.getString(R.string.ty_disagree)
        val okButtonStr = context.getString(R.string.ty_agree)
        // No message text is passed; the inflated layout is the body, agree maps to confirm and
        // disagree maps to cancel.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context, title, null, layout, okButtonStr, denyButtonStr,
            confirmAndCancelListener
        )
    }

    /**
     * 设置条款文字内容与监听
     *
     * @param tv TextView
     */
    fun setAgreementText(tv: TextView?) {
        val ssb = SpannableStringBuilder()
        val agreement = context.getString(R.string.service_agreement)
        val privacy = context.getString(R.string.privacy)
        ssb.append(agreement + privacy)
        val builder = ClickableTextBuilder()
        // The resulting text reads privacy, then the joiner, then the service agreement, each link
        // with its own click handler.
        builder.appendClickableText(
            privacy, 15, ContextCompat.getColor(context, R.color.color_2374CC),
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    ViewTrackerAgent.onClick(v)
                    // Relies on onCreate having created the presenter; a tap after it is cleared
                    // would throw here.
                    presenter!!.gotoPrivacy()
                }
            }
        )
        // Spaces are added around the localized "and" so it does not run into the link texts on
        // either side.
        val joiner = " " + context.getString(R.string.login_privacy_and) + " "
        builder.appendText(
            joiner, 15,
            context.resources.getColor(R.color.device_subtitle_font)
        )

        builder.appendClickableText(
            agreement,
            15,
            ContextCompat.getColor(context, R.color.color_2374CC),
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    ViewTrackerAgent.onClick(v)
                    presenter!!.gotoServiceAgreement()
                }
            }
        )
        // Writes the built spans and their click handling into tv, which must not be null.
        builder.applyTo(tv!!)
    }

    override fun showLoading() {
        LoadingDialog.show(this)
    }

    override fun hideLoading() {
        LoadingDialog.dismiss()
    }

    override fun openWebPage(url: String, title: String) {
        val bundle = Bundle()
        // Router receives the url along with the page title and Login set to false.
        bundle.putString("Title", title)
        bundle.putBoolean("Login", false)
        Router.open(context, url, bundle)
    }

    override fun onGuideComplete() {
        // Looks the service up by class name; if none is registered, the safe call skips the
        // navigation.
        val netDiagnosisService = MicroContext.getServiceManager()
            .getService<NetDiagnosisService>(NetDiagnosisService::class.java.name)
        netDiagnosisService?.gotoNetDiagnosis(context)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Guards against onDestroy running before the presenter was created.
        if (presenter != null) {
            presenter!!.onDestroy()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun applyStatusBar() {
        StatusBarHelper.setStatusBar(this, 0, false, true)
    }

    companion object
}
