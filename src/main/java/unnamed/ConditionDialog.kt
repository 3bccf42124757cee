/*
 * Builds a bottom sheet of tappable condition rows from the caller's beans. onCreate sets up the
 * window and the fixed title and cancel parts once. onStart rebuilds the rows on each show from
 * each bean's selectState. A tap rewrites selectState across the caller's list, so the next show
 * and the caller both see the new choice.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.state.bean.ConditionDialogBean

/**
 * Bottom sheet listing filter conditions; the selected one (selectState) is highlighted. Tapping a
 * condition selects it, reports it with its position and closes the sheet.
 */
class ConditionDialog(context: Context,
                      private val conditions: ArrayList<ConditionDialogBean>,
                      private val title: String,
                      private val cancelText: String)
    : Dialog(context, R.style.WheelDialog) {
    /**
     * Null until set, and taps then still update the selection and close the sheet.
     */
    private var onItemClickListener: ((ConditionDialogBean, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (ConditionDialogBean, Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since the platform refuses window features once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.run {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(null)
            decorView.setBackgroundColor(Color.TRANSPARENT)
        }
        setContentView(R.layout.state_condition_dialog)
        requireViewById<TextView>(R.id.tv_condition_title).text = title
        requireViewById<TextView>(R.id.tv_condition_cancel).text = cancelText
        requireViewById<TextView>(R.id.tv_condition_cancel).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set on each start so the sheet spans the full width and is only as tall as its rows.
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Rebuilt on every show, so the highlight follows the last selection.
        val list = requireViewById<LinearLayout>(R.id.ll_conditions)
        list.removeAllViews()
        val rowHeight = context.resources.getDimensionPixelSize(R.dimen.dp_48)
        conditions.forEachIndexed { position, bean ->
            val row = TextView(context)
            row.gravity = Gravity.CENTER
            row.text = bean.title
            row.setTextColor(context.resources.getColor(if (bean.selectState) R.color.state_color_FFFF9500 else R.color.state_color_D9000000))
            row.setOnClickListener {
                ViewTrackerAgent.onClick(it)
                // Clearing every bean first keeps exactly one condition selected.
                conditions.forEach { condition -> condition.selectState = false }
                bean.selectState = true
                // Tapping the third row passes its bean and position 2, before the sheet closes.
                onItemClickListener?.invoke(bean, position)
                dismiss()
            }
            list.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight))
        }
    }
}
