/*
 * Converts sp to pixels with the display's scaled density, truncating the result, so 13.5 px gives
 * 13.
 */
package unnamed

import android.content.Context
import android.util.TypedValue

/**
 * Text sizes given in sp, as pixels of the device.
 */
object TextSizeUtils {
    fun toPx(context: Context, sp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).toInt()
    }
}
