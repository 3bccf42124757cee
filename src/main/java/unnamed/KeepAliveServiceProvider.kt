package unnamed

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the keep-alive view model for an activity, with its checks already run.
 */
object KeepAliveServiceProvider {
    @JvmStatic
    fun getService(activity: Activity): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            KeepAliveViewModel().also { it.checkStatus(activity) } as T
    }
}
