/*
 * Each setClickListener call keeps its own last-tap time in its closure, so views never block each
 * other. For taps at 1000, 1400 and 1500 ms, the second is dropped (400 < 500) and the third is
 * taken (500 ≥ 500). A dropped tap doesn't reset the time.
 */
package unnamed

import android.os.SystemClock
import android.view.View

/**
 * Click listeners that drop a second tap arriving within 500 ms of the last one taken, so a double
 * tap opens one dialog or page.
 */
object ViewClickHelper {
    fun setClickListener(view: View, listener: View.OnClickListener) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            if (last == 0L || now - last >= 500) {
                last = now
                listener.onClick(it)
            }
        }
    }
}

fun View.onceClick(listener: View.OnClickListener) = ViewClickHelper.setClickListener(this, listener)
