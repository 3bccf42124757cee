/*
 * Builds localized labels for day numbers, years, weekdays and months from string resources. Each
 * result is cached per integer in module-level maps, so each resource is read once per value. The
 * HashMaps are shared by all callers and never cleared, so a runtime locale change keeps serving
 * the earlier labels. A last helper formats epoch-millisecond timestamps.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.HashMap

/**
 * 日期标签缓存
 */
private val dayCache = HashMap<Int, String>()
private val yearCache = HashMap<Int, String>()
private val weekCache = HashMap<Int, String>()
private val monthCache = HashMap<Int, String>()


fun Int.dayLabel(): String {
    if (dayCache.containsKey(this)) return dayCache[this] ?: ""
    val day = ContextUtils.getString(R.string.state_of_day)
    // If the localized suffix is the bare English word day, the number stands alone; otherwise the
    // suffix is appended, so 5 with a suffix 日 gives 5日.
    dayCache[this] = if (day == "day") "$this" else "$this$day"
    return dayCache[this] ?: ""
}

fun Int.yearLabel(): String {
    if (yearCache.containsKey(this)) return yearCache[this] ?: ""
    val label = ContextUtils.getString(R.string.tysh_roomstatus_state_of_year)
    // Same rule for years, but both year and Year count as the bare English form.
    yearCache[this] = if (label == "year" || label == "Year") this.toString() else this.toString() + label
    return yearCache[this] ?: ""
}

fun Int.weekLabel(): String {
    if (weekCache.containsKey(this)) return weekCache[this] ?: ""
    // Only 1 through 7 map to weekday strings; any other value caches and returns an empty label.
    val weekLabel =
        when (this) {
            1 -> ContextUtils.getString(R.string.state_week_1)
            2 -> ContextUtils.getString(R.string.state_week_2)
            3 -> ContextUtils.getString(R.string.state_week_3)
            4 -> ContextUtils.getString(R.string.state_week_4)
            5 -> ContextUtils.getString(R.string.state_week_5)
            6 -> ContextUtils.getString(R.string.state_week_6)
            7 -> ContextUtils.getString(R.string.state_week_7)
            else -> ""
        }
    weekCache[this] = weekLabel
    return weekCache[this] ?: ""
}

fun Int.monthLabel(): String {
    if (monthCache.containsKey(this)) return monthCache[this] ?: ""
    // Months are 1-based: 1 to 12 map to resources, and any other value yields an empty label that
    // is still cached.
    val monthLabel =
        when (this) {
            1 -> ContextUtils.getString(R.string.state_month_1)
            2 -> ContextUtils.getString(R.string.state_month_2)
            3 -> ContextUtils.getString(R.string.state_month_3)
            4 -> ContextUtils.getString(R.string.state_month_4)
            5 -> ContextUtils.getString(R.string.state_month_5)
            6 -> ContextUtils.getString(R.string.state_month_6)
            7 -> ContextUtils.getString(R.string.state_month_7)
            8 -> ContextUtils.getString(R.string.state_month_8)
            9 -> ContextUtils.getString(R.string.state_month_9)
            10 -> ContextUtils.getString(R.string.state_month_10)
            11 -> ContextUtils.getString(R.string.state_month_11)
            12 -> ContextUtils.getString(R.string.state_month_12)
            else -> ""
        }
    monthCache[this] = monthLabel
    return monthCache[this] ?: ""
}

fun Long.formatTime(format: String): String {
    // Builds a new SimpleDateFormat with the default locale on every call and reads the receiver
    // as epoch milliseconds.
    return SimpleDateFormat(format).format(this)
}
