/*
 * Stores the unit string as given under the "temp_unit" preference key.
 */
package unnamed

import com.tuya.smart.android.base.utils.PreferencesUtil

/**
 * Keeps the signed-in user's temperature unit ("℃" or "℉").
 */
object TempUnitSetter {
    fun setTempUnit(unit: String) {
        PreferencesUtil.set("temp_unit", unit)
    }
}
