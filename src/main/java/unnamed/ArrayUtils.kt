/*
 * @JvmStatic lets Java call contains as a plain static method.
 */
package unnamed

/**
 * Membership check on string arrays.
 */
object ArrayUtils {
    @JvmStatic
    fun contains(array: Array<String>, value: String): Boolean = array.contains(value)
}
