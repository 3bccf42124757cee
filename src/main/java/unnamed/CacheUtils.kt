/*
 * Writes one string value under its key through PreferencesUtil, passing null along unchanged.
 */
package unnamed

import com.tuya.smart.android.base.utils.PreferencesUtil

/**
 * Small values kept across starts, in the app's preferences.
 */
object CacheUtils {
    fun put(key: String, value: String?) {
        PreferencesUtil.set(key, value)
    }
}
