/*
 * Gives the screen width in density-independent units.
 */
package unnamed

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {
    /**
     * 获取屏幕宽度
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Pixels are divided by density, so 1080px at density 3.0 returns 360.
        return (displayMetrics.widthPixels / displayMetrics.density).toInt()
    }
}
