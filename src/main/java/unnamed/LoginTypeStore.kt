package unnamed

import java.util.regex.Pattern

/**
 * How the code and password screens were reached: 1 from "forgot password" on the sign-in screen
 * (a reset signs in at once), 0 from account and safety (a change signs out).
 */
object LoginTypeStore {
    private var type = 0

    fun setLoginType(type: Int) {
        this.type = type
    }

    fun getLoginType(): Int = type

    /** Letters and digits, 6 to 20. */
    fun getPatternOne(): Pattern = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$")

    /** A lowercase and an uppercase letter and a digit, 8 to 20. */
    fun getPatternTwo(): Pattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,20}$")

    /** As two, plus a special character. */
    fun getPatternThree(): Pattern = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[\\W|_]).{8,20}$")
}
