package unnamed

/**
 * Counts a text the way ByteLengthWatcher does (a char beyond ASCII counts 2) against a limit.
 */
class LengthChecker {
    fun isOverLength(maxLength: Int, text: String): Boolean {
        var length = 0
        text.forEach { length += if (it.code > 0x7F) 2 else 1 }
        return length > maxLength
    }
}
