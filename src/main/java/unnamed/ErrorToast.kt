/*
 * Shows a short top-aligned toast built from a caller-supplied layout that holds a rounded,
 * shadowed card with a message. Each show call inflates a new view, styles the container, sets the
 * text and replaces the stored toast with a new one. The layout must contain ll_toast_container
 * and tv_error_msg.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

class ErrorToast {
    private var toast: Toast? = null
    private var llContainer: LinearLayout? = null
    private var tvMsg: TextView? = null

    fun show(context: Context, layoutId: Int, msg: String?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = inflater.inflate(layoutId, null)
        // The card is full width and 60dp tall. The 12 margins are raw pixels, not dp.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 60f))
        layoutParams.leftMargin = 12
        layoutParams.rightMargin = 12
        // The !! throws if the layout lacks this id.
        llContainer = root.findViewById<LinearLayout>(R.id.ll_toast_container)!!.apply {
            this.layoutParams = layoutParams
        }
        // This sets a software layer and a ShadowDrawable background on the container: white fill,
        // 22dp corners and an 8dp shadow with no offset.
        ShadowDrawable.apply(
            view = llContainer!!,
            bgColor = ContextCompat.getColor(context, R.color.white),
            radius = context.resources.getDimensionPixelOffset(R.dimen.dp_22),
            shadowColor = ContextCompat.getColor(context, R.color.error_card_shadows),
            shadowRadius = context.resources.getDimensionPixelOffset(R.dimen.dp_8),
            shadowDx = context.resources.getDimensionPixelOffset(R.dimen.dp_0),
            shadowDy = context.resources.getDimensionPixelOffset(R.dimen.dp_0)
        )
        tvMsg = root.findViewById<TextView>(R.id.tv_error_msg)!!.apply {
            text = msg
        }
        // TOP with FILL_HORIZONTAL places the toast at the top, stretched across the width.
        toast = ToastUtils.makeToast(context, root, Toast.LENGTH_SHORT, Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
        toast?.show()
    }
}
