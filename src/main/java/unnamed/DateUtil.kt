/*
 * Compares the calendar dates of two millisecond times.
 */
package unnamed

import java.util.Calendar

object DateUtil {
    /**
     * Whether the two times (ms) fall on the same calendar day in the device's time zone.
     */
    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val day1 = Calendar.getInstance().apply { timeInMillis = time1 }
        val day2 = Calendar.getInstance().apply { timeInMillis = time2 }
        // The year is compared too, since DAY_OF_YEAR repeats each year, and 23:59 with 00:01 of
        // the next day gives false.
        return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR) && day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR)
    }
}
