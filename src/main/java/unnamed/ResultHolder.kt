/*
 * Plain mutable holder filled from DateInputView's wheels; the lists start empty and the indexes
 * start at 0, the first entry. secondItem has no matching list or index.
 */
package unnamed

/**
 * A date and time picked on the wheels of DateInputView: the picked entries (date, AM/PM, hour,
 * minute, second), the lists the wheels showed, and the picked indexes (dateIndex, amPmIndex,
 * hourIndex and minuteIndex for the date, AM/PM, hour and minute wheels).
 */
class ResultHolder {
    var dateItem: DateEntity? = null
    var amPmItem: DateEntity? = null
    var hourItem: DateEntity? = null
    var minuteItem: DateEntity? = null
    var secondItem: DateEntity? = null

    var dateList: List<DateEntity> = ArrayList()
    var amPmList: List<DateEntity> = ArrayList()
    var hourList: List<DateEntity> = ArrayList()
    var minuteList: List<DateEntity> = ArrayList()

    /**
     * Each index points into the list of the same wheel, for example hourIndex into hourList.
     */
    var dateIndex: Int = 0
    var amPmIndex: Int = 0
    var hourIndex: Int = 0
    var minuteIndex: Int = 0
}
