package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * One keep-alive check: its title, whether it passes, and the failure that leads to its settings.
 */
class KeepAliveCheckItem(val title: Int, val passed: Boolean, val failure: Failure)

/**
 * The keep-alive checks of this app: battery optimisation ignored, background running allowed.
 * loading is true while checking; guideUrl is the tutorial's address, which this app has none of.
 */
class KeepAliveViewModel : ViewModel() {
    val checkItems = MutableLiveData<List<KeepAliveCheckItem>>()
    val loading = MutableLiveData<Boolean?>()
    val guideUrl = MutableLiveData<String?>("")
    val failure = MutableLiveData<Failure>()

    fun checkStatus(context: Context) {
        loading.value = true
        val app = context.applicationContext
        // Opens the app-details settings for this package, where background use is changed; it
        // becomes the background check's failure target.
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
        val power = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        // There is no battery optimisation to ignore before API 23, so the check passes there.
        val battery = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || power.isIgnoringBatteryOptimizations(app.packageName)
        val activities = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Background restriction exists only from API 28; earlier versions pass.
        val background = Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !activities.isBackgroundRestricted
        // The list keeps this order: battery first, background second.
        checkItems.value = listOf(
            KeepAliveCheckItem(R.string.keep_alive_battery, battery,
                BatteryOptimizeNotSupportFailure(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))),
            KeepAliveCheckItem(R.string.keep_alive_background, background, BgRunningNotSupportFailure(settings))
        )
        loading.value = false
    }

    /**
     * A failing check sends the user to the settings where it can be changed.
     */
    fun fix(item: KeepAliveCheckItem) {
        // A passing item changes nothing, so a tap on it leaves failure as it was.
        if (!item.passed) {
            failure.value = item.failure
        }
    }
}
