/*
 * Shows a message-only dialog with the update's description; OK just dismisses it, since its
 * listener is null.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * Tells the user about a downloaded update.
 */
object UpdateDialogHelper {
    fun show(info: UpdateInfo, context: Context) {
        AlertDialog.Builder(context)
            .setMessage(info.desc)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
