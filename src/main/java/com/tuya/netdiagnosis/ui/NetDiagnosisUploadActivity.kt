/*
 * Shows a screen whose button shares the diagnosis result text handed in through start. onCreate
 * reads that text from the intent extra and then inflates the upload layout into the base
 * activity's container. Tapping the button opens a dialog with email, WeChat, copy and cancel
 * options when NetDiagnosisConfig allows email or WeChat; otherwise it copies the text straight to
 * the clipboard. Every dialog action reports the click to ViewTrackerAgent and then closes the
 * dialog after a short delay.
 */
package com.tuya.netdiagnosis.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.netdiagnosis.NetDiagnosisConfig

import unnamed.BaseDiagnosisActivity
import unnamed.ContentDialog
import androidx.core.content.ContextCompat
import unnamed.R
import unnamed.ShareUtil

class NetDiagnosisUploadActivity : BaseDiagnosisActivity() {
    private lateinit var result: String

    companion object {
        @JvmStatic
        fun start(context: Context, result: String) {
            val intent = Intent(context, NetDiagnosisUploadActivity::class.java)
            // This key must match the one read in onCreate, or result will not receive the text.
            intent.putExtra("EXTRA_RESULT", result)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read before any listener is set, so result is initialised before any click
        // handler uses it.
        result = intent.getStringExtra("EXTRA_RESULT")
        setupUploadButton()
    }

    private fun setupUploadButton() {
        // The layout is inflated without attaching it, so the addView call below attaches it with
        // explicit full-size params.
        val root = LayoutInflater.from(this).inflate(R.layout.net_diagnosis_layout_net_diagnosis_upload, container, false)
        root.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.addView(root, params)
        root.findViewById<TextView>(R.id.netDiagnosisUpload).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            if (NetDiagnosisConfig.getSupportSendEmail() || NetDiagnosisConfig.getSupportSendWechat()) {
                showUploadDialog()
            } else {
                ShareUtil.copyToClipboard(this, result)
            }
        }
    }

    private fun showUploadDialog() {
        val dialog = ContentDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.net_diagnosis_dialog_upload, null)
        view.findViewById<TextView>(R.id.btnMail).apply {
            // The email and WeChat buttons are hidden when their channel is unsupported; copy and
            // cancel are always shown.
            setVisibility(if (NetDiagnosisConfig.getSupportSendEmail()) View.VISIBLE else View.GONE)
            setOnClickListener {
                ViewTrackerAgent.onClick(it)
                ShareUtil.sendEmail(this@NetDiagnosisUploadActivity, result, NetDiagnosisConfig.getEmail())
                dismissDelayed(view, dialog)
            }
        }
        view.findViewById<TextView>(R.id.btnWechat).apply {
            setVisibility(if (NetDiagnosisConfig.getSupportSendWechat()) View.VISIBLE else View.GONE)
            setOnClickListener {
                ViewTrackerAgent.onClick(it)
                ShareUtil.shareToWechat(this@NetDiagnosisUploadActivity, result)
                dismissDelayed(view, dialog)
            }
        }
        view.findViewById<TextView>(R.id.btnCopy).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            ShareUtil.copyToClipboard(this, result)
            dismissDelayed(view, dialog)
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            dismissDelayed(view, dialog)
        }
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Posting through the view queues the dismissal on its message queue and runs it after timeout
     * milliseconds, 200 by default, rather than closing the dialog inside the click.
     */
    private fun dismissDelayed(view: View, dialog: ContentDialog, timeout: Long = 200) {
        view.postDelayed(DismissRunnable(dialog), timeout)
    }
}
