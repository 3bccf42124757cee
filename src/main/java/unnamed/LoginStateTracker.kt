package unnamed

import android.app.Activity
import com.tuya.smart.android.common.utils.L
import java.lang.ref.WeakReference

/**
 * Follows the app's screens for the sign-in flow: the screen in front (told by the lifecycle
 * callbacks) and the screen that finished a sign-in, until the home screen opens.
 */
object LoginStateTracker {
    private const val TAG = "LoginStateTracker"
    private var current: WeakReference<Activity>? = null
    private var signedInFrom: String? = null

    @JvmStatic
    fun onCreated(activity: Activity) {
        current = WeakReference(activity)
    }

    @JvmStatic
    fun onStarted(activity: Activity) {
        current = WeakReference(activity)
    }

    @JvmStatic
    fun onStopped(activity: Activity) {
    }

    @JvmStatic
    fun onDestroyed(activity: Activity) {
        // Clears only when the destroyed screen is still the current one; a screen created or
        // started after it keeps its place.
        if (current?.get() === activity) {
            current = null
        }
    }

    @JvmStatic
    fun getCurrentActivity(): Activity? = current?.get()

    /** The screen (its local class name) that finished a sign-in. */
    @JvmStatic
    fun recordActivity(name: String) {
        signedInFrom = name
    }

    @JvmStatic
    fun onOpenHome() {
        L.i(TAG, "home opened, signed in from $signedInFrom")
        signedInFrom = null
    }
}
