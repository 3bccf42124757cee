/*
 * Drives the diagnosis upload screen under Robolectric. The screen is started the way the app
 * starts it. The intent it leaves in the started-activity queue is taken and built into a real
 * activity, and the main looper is idled so posted work runs. Pressing upload then either copies
 * the result to the clipboard and shows a toast, or, under the zh qualifier, shows a dialog. In
 * that dialog the mail choice starts an activity and the dialog closes after a delay.
 * nextStartedActivity consumes the intent it returns, so each read sees only what was started
 * since the last one.
 */
package com.tuya.netdiagnosis.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.tuya.smart.netdiagnosis.api.NetDiagnosisService
import unnamed.R
import unnamed.ServiceManager

/** Handing on a network-diagnosis result, before sign-in. */
@RunWith(RobolectricTestRunner::class)
class NetDiagnosisUploadActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val result = "ping cloud: 38 ms\ndns: ok"

    /** The screen that starts the diagnosis (the sign-in entry screen in the app). */
    private val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Started with its result as the app starts it. */
    private fun open(): NetDiagnosisUploadActivity {
        NetDiagnosisUploadActivity.start(caller, result)
        // The intent start() issued is popped from the queue and used to build the activity, so
        // its extras, the result included, reach the screen.
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(NetDiagnosisUploadActivity::class.java, intent).setup().get().also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Null when nothing has been copied, since primaryClip is null then; only the first item's
     * text is read.
     */
    private fun clipboard() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun diagnosisUploadCopiesTheResultWhenNoChannelIsConfigured() {
        // The diagnosis as the sign-in entry screen opens it, through the service registry
        ServiceManager.getInstance().getService<NetDiagnosisService>(NetDiagnosisService::class.java.name).gotoNetDiagnosis(caller)
        val intent = shadowOf(caller).nextStartedActivity
        val screen = Robolectric.buildActivity(NetDiagnosisUploadActivity::class.java, intent).setup().get()
        // Not signed in, and not sent to sign in
        assertNull(shadowOf(app).nextStartedActivity)
        screen.findViewById<View>(R.id.netDiagnosisUpload).performClick()
        assertTrue(clipboard()!!.startsWith("network: "))
        // The copied text equals the extra as the intent carries it, prefix included.
        assertEquals(intent.getStringExtra("EXTRA_RESULT"), clipboard())
        assertEquals(app.getString(R.string.net_diagnosis_copied), ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    @Config(qualifiers = "zh")
    fun uploadOffersMailAndWechatWhereConfigured() {
        val screen = open()
        screen.findViewById<View>(R.id.netDiagnosisUpload).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btnWechat).visibility)
        dialog.findViewById<View>(R.id.btnMail).performClick()
        // The mail choice starts a wrapping intent; the mail intent itself rides in its
        // EXTRA_INTENT extra, as a chooser intent carries it.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@example.com", mail.dataString)
        assertEquals(result, mail.getStringExtra(Intent.EXTRA_TEXT))
        // The dialog closes shortly after the choice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(dialog.isShowing)
        // Choosing mail copies nothing, so the clipboard stays empty.
        assertNull(clipboard())
    }
}
