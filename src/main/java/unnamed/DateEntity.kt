package unnamed

import com.tuya.hotel.room.state.view.wheelview.IWheel

/**
 * 统一日期实体
 */
class DateEntity : IWheel {
    /* 年中的第几天 */
    var dayOfYear: Int = 0

    /* 月中的第几天 */
    var dayOfMonth: Int = 0

    /* 星期几 */
    var dayOfWeek: Int = 0

    var dayOfDay: Int = 0

    /* 小时 */
    var dayOfHour: Int = 0

    /* 分钟 */
    var dayOfMinute: Int = 0

    /* 秒 */
    var dayOfSecond: Int = 0

    /**
     * getWheelLabel shows this text, which stays empty until a caller sets it.
     */
    var dateLabel: String = ""

    /**
     * Stays TODAY until a caller sets it.
     */
    var dayState: DayState = DayState.TODAY

    override fun getWheelLabel(): String {
        return dateLabel
    }

    override fun toString(): String {
        return "DateEntity(dayOfYear=$dayOfYear, dayOfMonth=$dayOfMonth, dayOfWeek=$dayOfWeek, dayOfDay=$dayOfDay, dayOfHour=$dayOfHour, dayOfMinute=$dayOfMinute, dayOfSecond=$dayOfSecond, dateLabel='$dateLabel', dayState=$dayState)"
    }
}
