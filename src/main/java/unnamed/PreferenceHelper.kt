/*
 * Thin wrapper that reads and writes boolean flags by key through PreferencesUtil, exposed to Java
 * as static methods through JvmStatic.
 */
package unnamed

import com.tuya.smart.android.base.utils.PreferencesUtil

/**
 * Flags kept in the app's preferences, such as whether a one-time guide was already seen.
 */
object PreferenceHelper {
    @JvmStatic
    fun get(key: String): Boolean = PreferencesUtil.getBoolean(key)

    @JvmStatic
    fun put(key: String, value: Boolean) {
        PreferencesUtil.set(key, value)
    }
}
