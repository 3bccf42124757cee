/*
 * Starts the given intent from any kind of context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens a system settings screen.
 */
object SettingsNavigator {
    @JvmStatic
    fun open(context: Context, intent: Intent) {
        if (context !is Activity) {
            // A context that is not an activity needs a new task; the flag is added to the
            // caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
