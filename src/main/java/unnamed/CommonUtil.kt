package unnamed

/**
 * Account helpers of the safety screens.
 */
object CommonUtil {
    /**
     * A mobile is stored as "countryCode-number"; this gives the number. A mobile without the
     * dash is returned whole.
     */
    @JvmStatic
    fun getPhoneNumberFormMobile(mobile: String?): String? = mobile?.substringAfter("-")
}
