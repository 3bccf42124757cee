/*
 * A filter bar whose tap runs a callback supplied by the caller, leaving the dialog itself to that
 * caller. While a callback is set, each tap runs it and then highlights the title with the push
 * arrow. Nothing here undoes that highlight, so the caller restores the look with setSelectState
 * once its dialog closes.
 */
package com.tuya.hotel.room.state.view.time

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import unnamed.ContextUtils
import unnamed.R

// 带着回调和title的bar,回调时会调用设置文字等相关操作
class DialogFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var title: String = ""
    private val titleView : TextView
    private var showDialogCallback : (() -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.state_date_filter, this, true)
        titleView = view.findViewById<TextView>(R.id.tv_filterTitle)!!
        setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // With no callback, a tap is tracked but changes nothing on screen.
            if (showDialogCallback != null) {
                showDialogCallback!!.invoke()
                titleView.setTextColor(ContextUtils.getColor(R.color.state_color_FFFF9500))
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.state_push_arrow_yellow, 0)
            }
        }
    }

    fun setOnShowDialog(callback : (() -> Unit)?) {
        showDialogCallback = callback
    }

    fun setTitle(name: String) {
        title = name
        titleView.text = title
    }

    /**
     * true shows the highlight color with the yellow pull arrow; false goes back to the gray idle
     * look.
     */
    fun setSelectState(hasSelectState: Boolean) {
        if (hasSelectState) {
            titleView.setTextColor(ContextUtils.getColor(R.color.state_color_FFFF9500))
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.state_pull_arrow_yellow, 0)
        } else {
            titleView.setTextColor(ContextUtils.getColor(R.color.state_color_73000000))
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.state_pull_arrow_gray, 0)
        }
    }

}
