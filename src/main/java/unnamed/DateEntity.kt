/*
 * Holds one date and time split into numeric fields, plus a display label and a past, today or
 * future state, and serves as a wheel item whose shown text is that label.
 */
package unnamed

import com.tuya.hotel.room.state.view.wheelview.IWheel

/**
 * 统一日期实体
 */
class DateEntity : IWheel {
    /* 年 */
    var year: Int = 0

    /* 月 */
    var month: Int = 0

    /* 星期几 */
    var dayOfWeek: Int = 0

    var day: Int = 0

    /* 小时 */
    var hour: Int = 0

    /* 分钟 */
    var minute: Int = 0

    /* 秒 */
    var second: Int = 0

    var dateLabel: String = ""

    var dayState: DayState = DayState.TODAY

    /**
     * Returns dateLabel as is, so the wheel shows whatever the caller stored there; no field here
     * fills it in.
     */
    override fun getWheelLabel(): String {
        return dateLabel
    }

    override fun toString(): String {
        return "DateEntity(year=$year, month=$month, dayOfWeek=$dayOfWeek, day=$day, hour=$hour, minute=$minute, second=$second, dateLabel='$dateLabel', dayState=$dayState)"
    }
}
