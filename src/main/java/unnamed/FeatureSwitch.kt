/*
 * Both lookups ignore the key and return the passed default unchanged.
 */
package unnamed

/**
 * The app's feature switches by key. This build is configured by its resources alone, which the
 * callers pass as the default, so each switch reads as that default.
 */
object FeatureSwitch {
    fun getString(key: String, defValue: String): String = defValue

    fun isEnabled(key: String, defValue: Boolean): Boolean = defValue
}
