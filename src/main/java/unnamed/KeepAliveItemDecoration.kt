package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A thin gap under each check row.
 */
class KeepAliveItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Density is truncated to whole pixels, at least 1: a density of 2.75 gives 2, and a density
     * of 0.75 gives 0 and then 1.
     */
    private val gap = context.resources.displayMetrics.density.toInt().coerceAtLeast(1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, gap)
    }
}
