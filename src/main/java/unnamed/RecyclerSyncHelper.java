/*
 * Each added list gets a scroll listener that replays its dx and dy on every other added list
 * through scrollBy, so all of them move by the same amount.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps several lists scrolled together: a scroll the user drives in one list (dragging or
 * settling) is applied to the others. Each list moves only along the axes it can scroll.
 */
public class RecyclerSyncHelper {
    private final List<RecyclerView> recyclerViews = new ArrayList<>();
    /**
     * Set while a scroll is being replayed, so the scrolls this causes in the other lists are not
     * replayed back in a loop.
     */
    private boolean syncing;

    public void addRecyclerView(RecyclerView recyclerView) {
        recyclerViews.add(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView source, int dx, int dy) {
                // Scrolls in the idle state, such as those from scrollBy or layout, are not passed
                // on.
                if (syncing || source.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                syncing = true;
                for (RecyclerView other : recyclerViews) {
                    if (other != source) {
                        other.scrollBy(dx, dy);
                    }
                }
                syncing = false;
            }
        });
    }
}
