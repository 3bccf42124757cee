package unnamed

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Asks for the next page when the list is scrolled down to its last item, unless a page is still
 * loading, the last page was reached (setHasMore(false)) or the screen is going away.
 */
abstract class LoadMoreListener(private val activity: WeakReference<Activity>) : RecyclerView.OnScrollListener() {
    private var loading = false
    private var hasMore = true

    abstract fun onLoadMore()

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun isLoading(): Boolean = loading

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun stopLoadingMore() {
        loading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val host = activity.get()
        // Scrolling up, or a layout pass with dy 0, never asks for a page. An activity that is
        // already collected or finishing stops it too.
        if (dy <= 0 || loading || !hasMore || host == null || host.isFinishing) {
            return
        }
        // Example: with 20 items and position 19 visible, one call is made, and loading stays true
        // until it is reset.
        if (manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
            loading = true
            onLoadMore()
        }
    }
}
