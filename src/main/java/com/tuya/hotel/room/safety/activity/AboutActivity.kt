/*
 * Shows the about screen: onCreate sets the layout, then the toolbar with back navigation and
 * title, then the views. The views show the app version and pass privacy and service taps to a
 * presenter, which reports messages back through showText. showText shows them as a toast on the
 * UI thread.
 */
package com.tuya.hotel.room.safety.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.safety.contract.AboutContract

import unnamed.AboutPresenter
import unnamed.BaseActivity
import unnamed.R

class AboutActivity : BaseActivity(), AboutContract.IAboutView{

    /**
     * Built only on the first tap, so opening the screen creates no presenter.
     */
    private val presenter by lazy { AboutPresenter(this, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initToolbar()
        initViews()
    }

    override fun initToolbar() {
        super.initToolbar()
        setBackNavigation()
        setToolbarTitle(getString(R.string.personal_about))
    }

    private fun initViews() {
        val version = findViewById<TextView>(R.id.tvVersion)
        // Reads versionName of this installed package, so versionName 1.2.0 makes the label read
        // v1.2.0.
        version.text = String.format("v%s", packageManager.getPackageInfo(packageName, 0).versionName)

        findViewById<RelativeLayout>(R.id.rl_private).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            presenter.showPrivacyPolicy("")
        }

        findViewById<RelativeLayout>(R.id.rl_service).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            presenter.showServiceAgreement("")
        }
    }

    override fun showText(error: String) {
        runOnUiThread {
            this.showToast(error)
        }
    }
}
