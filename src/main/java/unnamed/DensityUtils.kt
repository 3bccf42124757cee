/*
 * Converts dp lengths to device pixels.
 */
package unnamed

import android.content.Context
import android.util.TypedValue

/**
 * Lengths given in dp, as pixels of the device.
 */
object DensityUtils {
    fun dpToPx(context: Context, dp: Float): Int {
        // toInt truncates, so 3 dp at density 1.5 is 4.5 and gives 4.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }
}
