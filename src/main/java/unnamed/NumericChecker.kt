/*
 * Tests whether a string is an optional minus sign followed by digits: "-12" and "007" match,
 * while "", "1.5", "+3" and null do not.
 */
package unnamed

import java.util.regex.Pattern

class NumericChecker {
    companion object {
        private var numberPattern: Pattern = Pattern.compile("^-?[0-9]\\d*$")

        val numericPattern: Pattern
            get() = numberPattern

        fun isNumeric(str: String?): Boolean {
            if (str == null) return false
            val matcher = numericPattern.matcher(str)
            return matcher.matches()
        }
    }
}
