/*
 * Shows the number in an alert whose confirm button starts the dialer.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

/**
 * Offers to call a guest: confirming opens the dialer with the number filled in.
 */
class CallPhoneDialog(private val number: String, private val activity: Activity) {

    fun show() {
        // Spaces are dropped before the tel: URI is built, so "12 34" dials "1234". ACTION_DIAL
        // only fills the dialer and places no call.
        AlertDialog.Builder(activity)
            .setMessage(number)
            .setPositiveButton(R.string.state_call) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replace(" ", ""))))
            }
            .setNegativeButton(R.string.state_cancel, null)
            .show()
    }
}
