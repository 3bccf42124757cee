/*
 * A tappable field that picks a date and a 12-hour time through a four-wheel dialog and shows the
 * result as date and time text. showPicker builds a fresh ResultHolder of wheel lists from
 * dateBetween, carries over the wheel indexes of the stored holder, and passes the confirmed items
 * to OnOkClickListener. The stored holder changes only through the date setter or
 * setDateFromMillis, and either one also swaps the placeholder for the date and time labels.
 * toTimestamp turns a holder back into milliseconds by adding the AM/PM offset to the 12-hour
 * value.
 */
package com.tuya.hotel.room.state.view.time

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.state.view.wheelview.dialog.ColumnWheelDialog
import java.util.Calendar
import java.util.Date
import unnamed.CalendarHelper
import unnamed.DateEntity
import unnamed.R
import unnamed.ResultHolder
import unnamed.dayLabel
import unnamed.monthLabel
import unnamed.weekLabel

/**
 * In ResultHolder, dateIndex, amPmIndex, hourIndex and minuteIndex hold the wheel indexes for date,
 * AM/PM, hour and minute.
 */
class DateInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * buildWrapper reads only elements 0 and 2, so the array needs at least three elements. Until
     * it is set, taps do nothing.
     */
    private var dateBetween: IntArray? = null
    private val dateView: TextView
    private val timeView: TextView
    private val chooseView: TextView
    private var wrapper: ResultHolder? = null
    private var title = ""

    private var okListener: OnOkClickListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.state_date_input, this, true)
        dateView = view.findViewById<TextView>(R.id.tvDate)!!
        timeView = view.findViewById<TextView>(R.id.tvTime)!!
        chooseView = view.findViewById<TextView>(R.id.tvChoose)!!

        setOnClickListener { clicked ->
            ViewTrackerAgent.onClick(clicked)
            showPicker()
        }
    }

    fun setDateBetween(array: IntArray) {
        dateBetween = array
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setOnOkClickListener(listener : OnOkClickListener) {
        this.okListener = listener
    }

    private fun showPicker() {
        // The dialog needs an Activity, so with a plain Context, or with no range set, a tap does
        // nothing.
        if ((context as? Activity) == null)
            return
        if (dateBetween == null)
            return

        // A new holder is built on each open, so confirming does not change the stored wrapper.
        // Its indexes reach later opens only once the holder is stored through date.
        var dateWrapper = buildWrapper(dateBetween!!)

        var dialog = ColumnWheelDialog<DateEntity, DateEntity, DateEntity, DateEntity, DateEntity>(context as Activity)
        dialog.show()
        dialog.setTitle(title)
        dialog.setOkButton(context.getString(R.string.state_confirm), object : ColumnWheelDialog.OnClickCallBack<DateEntity, DateEntity, DateEntity, DateEntity, DateEntity> {
            override fun onConfirm(view: View?,
                                 item1: DateEntity?,
                                 index1: Int,
                                 item2: DateEntity?,
                                 index2: Int,
                                 item3: DateEntity?,
                                 index3: Int,
                                 item4: DateEntity?,
                                 index4: Int,
                                 item5: DateEntity?,
                                 index5: Int): Boolean {
                dateWrapper.dateItem = item1
                dateWrapper.amPmItem = item2
                dateWrapper.hourItem = item3
                dateWrapper.minuteItem = item4
                // The picked indexes go with the picked items, so the wheels reopen on them.
                dateWrapper.dateIndex = index1
                dateWrapper.amPmIndex = index2
                dateWrapper.hourIndex = index3
                dateWrapper.minuteIndex = index4
                // Returns true when no listener is set, and otherwise the opposite of the
                // listener's answer. For example, a listener that returns true makes this return
                // false.
                return !(if (okListener != null) okListener!!.onOkClick(dateWrapper) else false)
            }
        })
        // The fifth wheel gets no data, and its selected index is 0.
        dialog.setData(dateWrapper.dateList, dateWrapper.amPmList, dateWrapper.hourList, dateWrapper.minuteList, null)
        dialog.setSelectedIndexes(judgeIndex(dateWrapper.dateIndex, dateWrapper.dateList),
                judgeIndex(dateWrapper.amPmIndex, dateWrapper.amPmList),
                judgeIndex(dateWrapper.hourIndex, dateWrapper.hourList),
                judgeIndex(dateWrapper.minuteIndex, dateWrapper.minuteList),
                0)
    }

    // 选中下标超出列表时取列表最后一个下标
    private fun judgeIndex(oldIndex: Int, list: List<*>?): Int {
        // Clamps only from above: with a 24-item list, index 30 becomes 23. A null or empty list
        // gives -1 for any index of 0 or more, and negative indexes pass through unchanged.
        val size = (if (list == null) 0 else list.size) - 1
        return if (oldIndex > size) {
            size
        } else {
            oldIndex
        }
    }

    /**
     * Hides the placeholder and shows the AM/PM, hour and minute labels as one time string. A null
     * item prints as "null".
     */
    private fun setCheckDateToText(wrapper: ResultHolder) {
        dateView.visibility = View.VISIBLE
        timeView.visibility = View.VISIBLE
        chooseView.visibility = View.GONE
        dateView.text = wrapper.dateItem?.dateLabel
        timeView.text = String.format("%s %s:%s", wrapper.amPmItem?.dateLabel, wrapper.hourItem?.dateLabel, wrapper.minuteItem?.dateLabel)
    }

    /**
     * The lists are rebuilt on every call and only the four indexes come from the stored holder;
     * judgeIndex later clamps them to the new list sizes.
     */
    private fun buildWrapper(array: IntArray): ResultHolder {
        val yearBegin = array[0]
        val maxDate = array[2]
        val wrapper = ResultHolder()
        wrapper.dateList = CalendarHelper.getDateRange(yearBegin, maxDate)
        wrapper.amPmList = CalendarHelper.getAmPm()
        wrapper.hourList = CalendarHelper.getHours()
        wrapper.minuteList = CalendarHelper.getMinutes()
        val old = this.wrapper
        if (old != null) {
            wrapper.amPmIndex = old.amPmIndex
            wrapper.hourIndex = old.hourIndex
            wrapper.dateIndex = old.dateIndex
            wrapper.minuteIndex = old.minuteIndex
        }
        return wrapper
    }

    // 设置自定义的时间显示
    var date: ResultHolder?
        get() = wrapper
        set(dateWrapper) {
            wrapper = dateWrapper
            // The holder must not be null; a null value throws here.
            setCheckDateToText(wrapper!!)
        }

    /**
     * The stored holder in milliseconds, or 0 when none is set.
     */
    val timestamp get() = toTimestamp(wrapper)

    // 直接从时间戳中生成ResultHolder
    // @param offsetNum 表示要偏移的天数
    fun setDateFromMillis(millis : Long, offsetNum: Int = 0) {
        // 得到日期对象
        var date = Date(millis)
        var calendar = Calendar.getInstance()
        calendar.time = date
        val calendarYear = calendar.get(Calendar.YEAR)
        val calendarMonth = calendar.get(Calendar.MONTH) + 1
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekDay runs 0 to 6. Sunday is
        // then remapped to 7, which gives Monday 1 through Sunday 7.
        val weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1
        val monthDay = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.HOUR is the 12-hour value from 0 to 11, so 15:40 gives 3, and the PM item
        // supplies the missing 12.
        val hour = calendar.get(Calendar.HOUR)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        val holder = ResultHolder()
        val dayEntity = DateEntity()
        val dayOfWeek = if (weekDay == 0) 7 else weekDay
        // The date wheel index is CalendarHelper's day count minus offsetNum, floored at 0. For
        // example, a count of 3 with offset 1 gives index 2, and a count of 0 with offset 1 gives
        // 0.
        val dayIndex = CalendarHelper.getDaysFromToday(millis).toInt() - offsetNum
        holder.dateIndex = if (dayIndex < 0) 0 else dayIndex
        dayEntity.year = calendarYear
        dayEntity.month = calendarMonth
        dayEntity.day = monthDay
        dayEntity.dateLabel = "${calendarMonth.monthLabel()}${monthDay.dayLabel()} ${dayOfWeek.weekLabel()}"
        holder.dateItem = dayEntity
        var amPmEntity = DateEntity()
        if (CalendarHelper.isPm(calendar)) {
            amPmEntity.dateLabel = context.getString(R.string.state_date_pm)
            // The AM/PM wheel index is 0 or 1. hour 12 is the offset that toTimestamp adds to
            // the hour.
            holder.amPmIndex = 1
            amPmEntity.hour = 12
        } else {
            amPmEntity.dateLabel = context.getString(R.string.state_date_am)
            holder.amPmIndex = 0
            amPmEntity.hour = 0
        }

        holder.amPmItem = amPmEntity
        holder.hourIndex = if (hour == 12) 0 else hour
        // The minute wheel index is the minute itself, so 07 selects index 7.
        holder.minuteIndex = minute
        var hourEntity = DateEntity()
        hourEntity.hour = hour
        // Hour 0 is labeled "12" but keeps hour 0, so 12:05 PM is labeled 12 and rebuilds as
        // 12 + 0 = 12.
        hourEntity.dateLabel = "%02d".format(if (hour == 0) 12 else hour)
        holder.hourItem = hourEntity
        var minuteEntity = DateEntity()
        minuteEntity.minute = minute
        minuteEntity.dateLabel = "%02d".format(minute)
        holder.minuteItem = minuteEntity
        // Seconds are kept only for toTimestamp, since no wheel shows them.
        var secondEntity = DateEntity()
        secondEntity.second = second
        holder.secondItem = secondEntity
        // Going through the date setter stores the holder and refreshes both labels.
        this.date = holder
    }

    fun toTimestamp(wrapper: ResultHolder?): Long {
        if (wrapper != null) {
            val entity = DateEntity()
            entity.year = wrapper.dateItem!!.year
            entity.month = wrapper.dateItem!!.month
            entity.day = wrapper.dateItem!!.day
            // The 24-hour value is the AM/PM offset plus the 12-hour value, for example PM 12 + 3
            // = 15. A null date, AM/PM, hour or minute item throws.
            entity.hour = wrapper.amPmItem!!.hour + wrapper.hourItem!!.hour
            entity.minute = wrapper.minuteItem!!.minute
            // A missing secondItem counts as 0 seconds.
            entity.second = wrapper.secondItem?.second ?: 0

            return CalendarHelper.toMillis(entity)
        }
        // A null holder gives 0 rather than a real time.
        return 0
    }

    fun isBefore(checkInWrapper: ResultHolder, checkoutWrapper: ResultHolder): Boolean {
        // The comparison is strict, so equal times return false. A null date, AM/PM, hour or
        // minute item in either holder throws in toTimestamp.
        return toTimestamp(checkInWrapper) < toTimestamp(checkoutWrapper)
    }

}
