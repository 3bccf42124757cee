/*
 * Maps a month number to its localized name, read from string resources through ContextUtils.
 */
package unnamed

/**
 * Month numbers run from 1 for January to 12 for December. Any other value, including 0 or 13,
 * gives an empty string. For example, getMonthName(3) reads message_center_mar.
 */
fun getMonthName(month: Int): String {
    val monthName = when (month) {
        1 -> ContextUtils.getString(R.string.message_center_jan)
        2 -> ContextUtils.getString(R.string.message_center_feb)
        3 -> ContextUtils.getString(R.string.message_center_mar)
        4 -> ContextUtils.getString(R.string.message_center_apr)
        5 -> ContextUtils.getString(R.string.message_center_may)
        6 -> ContextUtils.getString(R.string.message_center_jun)
        7 -> ContextUtils.getString(R.string.message_center_jul)
        8 -> ContextUtils.getString(R.string.message_center_aug)
        9 -> ContextUtils.getString(R.string.message_center_sep)
        10 -> ContextUtils.getString(R.string.message_center_oct)
        11 -> ContextUtils.getString(R.string.message_center_nov)
        12 -> ContextUtils.getString(R.string.message_center_dec)
        else -> ""
    }
    return monthName
}
