package unnamed

/**
 * A date and time picked on the wheels of DateInputView: the picked entries (date, AM/PM, hour,
 * minute, second), the lists the wheels showed, and the picked indexes (pageIndex, pageSize,
 * totalCount and retryCount for the date, AM/PM, hour and minute wheels).
 */
class ResultHolder {
    var firstItem: DateEntity? = null
    var secondItem: DateEntity? = null
    var thirdItem: DateEntity? = null
    var fourthItem: DateEntity? = null
    var fifthItem: DateEntity? = null

    var sourceList: List<DateEntity> = ArrayList()
    var targetList: List<DateEntity> = ArrayList()
    var optionList: List<DateEntity> = ArrayList()
    var historyList: List<DateEntity> = ArrayList()

    var pageIndex: Int = 0
    var pageSize: Int = 0
    var totalCount: Int = 0
    var retryCount: Int = 0
}
