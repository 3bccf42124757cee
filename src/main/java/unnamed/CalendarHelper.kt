/*
 * Builds lists of DateEntity values for date and time pickers and a row of days, and converts
 * between DateEntity fields, epoch milliseconds and whole-day differences. Each picker list sets
 * only the field it needs plus a display label. Day-row entries come from createDateEntity, which
 * offsets one shared Calendar from a single captured current Date, so every entry in a list
 * measures from the same instant. The noon helpers fill a DateEntity and pass it to toMillis,
 * which formats it and parses it back in the default time zone. getDaysFromToday and getDayGap
 * reduce two instants to day of year and year and pass them to countDays.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object CalendarHelper {
    /**
     * Months are held as strings because getDaysInMonth looks them up with month.toString(); any
     * month found in neither list takes the February branch.
     */
    private val THIRTY_ONE_DAY_MONTHS = arrayOf("1", "3", "5", "7", "8", "10", "12")
    private val THIRTY_DAY_MONTHS = arrayOf("4", "6", "9", "11")

    @JvmStatic
    fun getYears(startYear: Int = 2000, endYear: Int = 2050): ArrayList<DateEntity> {
        val dateEntityArrayList = ArrayList<DateEntity>()
        for (i in startYear..endYear) {
            val dateEntity = DateEntity()
            dateEntity.year = i
            dateEntity.dateLabel = i.yearLabel()
            dateEntityArrayList.add(dateEntity)
        }
        return dateEntityArrayList
    }

    @JvmStatic
    fun getMonths(): ArrayList<DateEntity> {
        val dateEntityArrayList = ArrayList<DateEntity>()
        for (i in 1..12) {
            val dateEntity = DateEntity()
            dateEntity.month = i
            dateEntity.dateLabel = i.monthLabel()
            dateEntityArrayList.add(dateEntity)
        }
        return dateEntityArrayList
    }

    @JvmStatic
    fun getDaysInMonth(year: Int, month: Int): ArrayList<DateEntity> {
        val daysSize: Int
        val monthString = month.toString()
        daysSize = if (ArrayUtils.contains(THIRTY_ONE_DAY_MONTHS, monthString)) {
            31
        } else if (ArrayUtils.contains(THIRTY_DAY_MONTHS, monthString)) {
            30
        } else {
            // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400. A year
            // divisible by 100 but not by 400 gets 28 days.
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                29
            } else {
                28
            }
        }
        val dateEntityArrayList = ArrayList<DateEntity>()
        for (i in 1..daysSize) {
            val dateEntity = DateEntity()
            dateEntity.day = i
            dateEntity.dateLabel = i.dayLabel()
            dateEntityArrayList.add(dateEntity)
        }
        return dateEntityArrayList
    }

    /**
     * Adds whole calendar days to the current instant and keeps the time of day; a negative count
     * goes back.
     */
    fun getMillisAfterDays(days: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return calendar.timeInMillis
    }

    @JvmStatic
    fun getDateRange(start: Int, end: Int): ArrayList<DateEntity> {
        val cd = Calendar.getInstance()
        val curDate = Date()
        val dateEntityList = ArrayList<DateEntity>()
        for (i in start..end) {
            val dateEntity = createDateEntity(i, cd, curDate)
            dateEntityList.add(dateEntity)
        }
        return dateEntityList
    }

    @JvmStatic
    fun getRecentDates(): ArrayList<DateEntity> {
        val cd = Calendar.getInstance()
        val curDate = Date()
        val dateEntityList = ArrayList<DateEntity>()
        dateEntityList.add(createDateEntity(-2, cd, curDate))
        dateEntityList.add(createDateEntity(-1, cd, curDate))
        for (i in 0..11) {
            val dateEntity = createDateEntity(i, cd, curDate)
            dateEntityList.add(dateEntity)
        }
        return dateEntityList
    }

    @JvmStatic
    fun toMillis(dateEntity: DateEntity): Long {
        // Writes the fields as unpadded numbers, e.g. month 3, day 5, hour 12, minute 0, second 1
        // end in "/3/5 12:0:1", which the numeric pattern still parses; the result uses the
        // default time zone and has no milliseconds.
        val strTime = StringBuilder()
                .append(dateEntity.year)
                .append("/")
                .append(dateEntity.month)
                .append("/")
                .append(dateEntity.day)
                .append(" ")
                .append(dateEntity.hour)
                .append(":")
                .append(dateEntity.minute)
                .append(":")
                .append(dateEntity.second)
                .toString()
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        val date = sdf.parse(strTime)
        // If parse yields null, the result is 0 rather than a time.
        return date?.time ?: 0
    }

    @JvmStatic
    fun getAmPm(start: Int = 0): ArrayList<DateEntity> {
        val dateEntityArrayList = ArrayList<DateEntity>()
        if (start > 0) {
            val dateEntity = DateEntity()
            dateEntity.hour = 12
            dateEntity.dateLabel = ContextUtils.getString(R.string.state_date_pm)
            dateEntityArrayList.add(dateEntity)

        } else {
            val dateEntity1 = DateEntity()
            dateEntity1.hour = 0
            dateEntity1.dateLabel = ContextUtils.getString(R.string.state_date_am)
            dateEntityArrayList.add(dateEntity1)
            val dateEntity2 = DateEntity()
            dateEntity2.hour = 12
            dateEntity2.dateLabel = ContextUtils.getString(R.string.state_date_pm)
            dateEntityArrayList.add(dateEntity2)
        }
        return dateEntityArrayList
    }

    @JvmStatic
    fun getHours(start: Int = 0, end: Int = 11): ArrayList<DateEntity> {
        val dateEntityArrayList = ArrayList<DateEntity>()
        for (i in start..end) {
            val dateEntity = DateEntity()
            dateEntity.hour = i
            if (i == 0) {
                dateEntity.dateLabel = "12"
            } else {
                dateEntity.dateLabel = i.toString()
            }
            dateEntityArrayList.add(dateEntity)
        }
        return dateEntityArrayList
    }

    @JvmStatic
    fun getMinutes(start: Int = 0, end: Int = 59): ArrayList<DateEntity> {
        val dateEntityArrayList = ArrayList<DateEntity>()
        for (i in start..end) {
            val dateEntity = DateEntity()
            dateEntity.minute = i
            // Pads to two digits, so 5 becomes "05".
            dateEntity.dateLabel = String.format("%02d", i)
            dateEntityArrayList.add(dateEntity)
        }
        return dateEntityArrayList
    }

    @JvmStatic
    fun getDaysFromToday(futureTime: Long): Long {
        val cd1 = Calendar.getInstance()
        val cd2 = Calendar.getInstance()
        cd1.time = Date()
        cd2.time = Date(futureTime)
        var day1 = cd1.get(Calendar.DAY_OF_YEAR)
        var day2 = cd2.get(Calendar.DAY_OF_YEAR)
        val year1 = cd1.get(Calendar.YEAR)
        val year2 = cd2.get(Calendar.YEAR)
        return countDays(day1, day2, year1, year2).toLong()
    }

    @JvmStatic
    private fun createDateEntity(dayGap: Int, cd: Calendar, curDate: Date): DateEntity {
        cd.clear()
        cd.time = curDate
        cd.add(Calendar.DAY_OF_MONTH, dayGap)
        val dateEntity = DateEntity()
        dateEntity.year = cd.get(Calendar.YEAR)
        dateEntity.month = cd.get(Calendar.MONTH) + 1
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting one gives Monday 1 through
        // Saturday 6, with Sunday at 0.
        dateEntity.dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1
        dateEntity.day = cd.get(Calendar.DAY_OF_MONTH)
        // Sunday is stored as 7 instead of 0
        if (dateEntity.dayOfWeek == 0) {
            dateEntity.dayOfWeek = 7
        }
        dateEntity.dateLabel = dateEntity.month.monthLabel() + dateEntity.day.dayLabel() + " " + dateEntity.dayOfWeek.weekLabel()
        // The state depends only on the sign of dayGap.
        dateEntity.dayState = if (dayGap < 0) {
            DayState.PAST
        } else if (dayGap == 0) {
            DayState.TODAY
        } else {
            DayState.FUTURE
        }
        return dateEntity
    }

    @JvmStatic
    fun isPm(cd: Calendar): Boolean {
        // Returns true from 12:00 onward, because Calendar reports hours 12 to 23 as PM.
        return Calendar.PM == cd.get(Calendar.AM_PM)
    }

    @JvmStatic
    fun getNextDayNoon(timeMills: Long): Long {
        val cd: Calendar = Calendar.getInstance()
        cd.time = Date(timeMills)
        cd.add(Calendar.DAY_OF_MONTH, 1)
        val dateEntity = DateEntity()
        dateEntity.year = cd.get(Calendar.YEAR)
        dateEntity.month = cd.get(Calendar.MONTH) + 1
        dateEntity.dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1
        dateEntity.day = cd.get(Calendar.DAY_OF_MONTH)
        dateEntity.hour = 12
        return toMillis(dateEntity)
    }

    @JvmStatic
    fun getNoonOfDay(timeMills: Long): Long {
        val cd: Calendar = Calendar.getInstance()
        cd.time = Date(timeMills)
        val dateEntity = DateEntity()
        dateEntity.year = cd.get(Calendar.YEAR)
        dateEntity.month = cd.get(Calendar.MONTH) + 1
        dateEntity.dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1
        dateEntity.day = cd.get(Calendar.DAY_OF_MONTH)
        dateEntity.hour = 12
        dateEntity.second = 1
        return toMillis(dateEntity)
    }

    @JvmStatic
    fun getNowOrNoon(): Long {
        val timeMills = System.currentTimeMillis()
        val cd: Calendar = Calendar.getInstance()
        cd.time = Date(timeMills)
        val dateEntity = DateEntity()
        dateEntity.year = cd.get(Calendar.YEAR)
        dateEntity.month = cd.get(Calendar.MONTH) + 1
        dateEntity.dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1
        dateEntity.day = cd.get(Calendar.DAY_OF_MONTH)
        dateEntity.hour = cd.get(Calendar.HOUR_OF_DAY)
        dateEntity.minute = cd.get(Calendar.MINUTE)
        dateEntity.second = cd.get(Calendar.SECOND)
        // Before noon the result is moved to 12:00:01 of the same day
        if (dateEntity.hour < 12) {
            dateEntity.hour = 12
            dateEntity.minute = 0
            dateEntity.second = 1
        }
        return toMillis(dateEntity)
    }

    @JvmStatic
    fun getDayGap(sTime: Long, eTime: Long): Long {
        val cd1 = Calendar.getInstance()
        val cd2 = Calendar.getInstance()
        cd1.time = Date(sTime)
        cd2.time = Date(eTime)
        var day1 = cd1.get(Calendar.DAY_OF_YEAR)
        var day2 = cd2.get(Calendar.DAY_OF_YEAR)
        val year1 = cd1.get(Calendar.YEAR)
        val year2 = cd2.get(Calendar.YEAR)
        val result = countDays(day1, day2, year1, year2)
        return (if (result < 0) 0 else result).toLong()
    }

    // Number of days from (year1, day1) to (year2, day2), days given as day of year
    private fun countDays(day1: Int, day2: Int, year1: Int, year2: Int): Int {
        var diff: Int
        var year = year1
        // Across years, steps year by year from year1 toward year2, adding each year's length
        // going forward or subtracting it going back, then adds the day-of-year difference. Day
        // 365 of a 365-day year to day 2 of the next gives 365 + (2 - 365) = 2; swapping the ends
        // gives -365 + (365 - 2) = -2.
        if (year != year2) {
            diff = 0
            while (year < year2) {
                diff += if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    366
                } else {
                    365
                }
                year++
            }
            while (year > year2) {
                // Decrements first, so the length subtracted is that of the earlier year being
                // crossed.
                year--
                diff -= if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    366
                } else {
                    365
                }
            }
            diff += day2 - day1
        } else {
            diff = day2 - day1
        }
        return diff
    }
}
