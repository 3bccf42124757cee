/*
 * A clickable filter bar that opens a year, month and day wheel dialog, keeps the picked day as a
 * millisecond value and shows it as its label. A tap runs showDateDialog, which fills the day
 * list, highlights the title and sets the confirm, reset and dismiss callbacks. Those callbacks
 * write checkTime, and dismissal redraws the title and passes checkTime to the listener. The value
 * -1 means no date is chosen, both for the label and for the listener.
 */
package com.tuya.hotel.room.state.view.time

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.state.view.wheelview.dialog.DateWheelDialog
import java.util.Calendar
import unnamed.CalendarHelper
import unnamed.ContextUtils
import unnamed.DateEntity
import unnamed.R

class DateFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on the first tap and reused, so every open sets its buttons and dismiss listener
     * again on the same instance.
     */
    private val dateSelectDialog: DateWheelDialog by lazy { DateWheelDialog(context) }
    private val yearList by lazy(YearListFactory)
    private val monthList by lazy(MonthListFactory)
    /**
     * Refilled on each open for the month shown, and cleared first so days from earlier opens do
     * not pile up.
     */
    private val dayList = ArrayList<DateEntity>()
    /**
     * The selected time in milliseconds, or -1 for none. setCheckTime changes it without touching
     * the label, which only updates when the dialog is next dismissed.
     */
    private var checkTime: Long = -1
    private var title: String = ""
    private val titleView : TextView
    private var listener: OnSelectDateListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.state_date_filter, this, true)
        titleView = view.findViewById<TextView>(R.id.tv_filterTitle)!!
        setOnClickListener {
            ViewTrackerAgent.onClick(it)
            showDateDialog()
        }
    }

    fun setCheckTime(time: Long) {
        checkTime = time
    }

    fun getCheckTime() : Long = checkTime

    fun setTitle(name: String) {
        title = name
        titleView.text = title
    }

    fun setOnSelectDateListener(listener: OnSelectDateListener?) {
        this.listener = listener
    }

    private fun showDateDialog() {
        fillLists()
        // Highlighted while the dialog is open; refreshTitle sets the final color and arrow once
        // it closes.
        titleView.setTextColor(resources.getColor(R.color.state_color_FFFF9500))
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.state_push_arrow_yellow, 0)
        dateSelectDialog.show()
        dateSelectDialog.setData(yearList, monthList, dayList)
        dateSelectDialog.setTitle(title)
        dateSelectDialog.setSelectedDate(checkTime)
        dateSelectDialog.setOkButton(ContextUtils.getString(R.string.state_confirm), object : DateWheelDialog.OnClickCallBack {
            override fun onConfirm(view: View, value: Long): Boolean {
                checkTime = value
                return false
            }
        })
        dateSelectDialog.setResetButton(ContextUtils.getString(R.string.tysh_roomstatus_order_option_reset), object : DateWheelDialog.OnClickCallBack {
            override fun onConfirm(view: View, v: Long): Boolean {
                // Reset clears the choice back to -1, and the listener still gets that -1 when the
                // dialog is dismissed.
                checkTime = -1
                return false
            }
        })
        // Runs on every dismissal, whether the user confirmed, reset or just closed the dialog, so
        // the listener can receive an unchanged value.
        dateSelectDialog.setOnDismissListener {
            refreshTitle()
            listener?.onSelectDate(checkTime)
        }
    }

    private fun refreshTitle() {
        if (checkTime == -1L) {
            titleView.text = title
            titleView.setTextColor(resources.getColor(R.color.state_color_73000000))
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.state_pull_arrow_gray, 0)
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = checkTime
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // The month is 1-based and not padded: 5 March gives Calendar.MONTH 2, so the label
            // reads "3-5".
            titleView.text = "$month-$day"
            titleView.setTextColor(resources.getColor(R.color.state_color_FFFF9500))
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.state_pull_arrow_yellow, 0)
        }
    }

    private fun fillLists() {
        val calendar = Calendar.getInstance()
        var currentYear = calendar.get(Calendar.YEAR)
        var currentMonth = calendar.get(Calendar.MONTH) + 1
        // With a chosen date, the day wheel follows that date's month; otherwise it follows the
        // current month.
        if (checkTime != -1L) {
            calendar.timeInMillis = checkTime
            currentYear = calendar.get(Calendar.YEAR)
            currentMonth = calendar.get(Calendar.MONTH) + 1
        }

        dayList.clear()
        dayList.addAll(CalendarHelper.getDaysInMonth(currentYear, currentMonth))
    }

    interface OnSelectDateListener {
        fun onSelectDate(timestamp: Long)
    }

}
