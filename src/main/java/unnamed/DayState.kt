/*
 * Classifies a day relative to today as past, today or future.
 */
package unnamed

/* 日期状态 */
enum class DayState {
    PAST,
    TODAY,
    FUTURE
}
