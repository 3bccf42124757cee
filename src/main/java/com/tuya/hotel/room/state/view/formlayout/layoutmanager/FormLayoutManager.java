/*
 * Lays out RecyclerView items as a table that scrolls in both directions, with each cell taking
 * the measured size of its view type. The grid is fixed either by a column count or by a row count
 * from which the columns are derived. onLayoutChildren calls fillItems, which clears the cached
 * rectangles and posts layoutTask to a Handler. That task measures each view type once, computes
 * every item's rectangle in content coordinates, sets the content size, attaches the cells that
 * meet the visible window and then reports message 100. Scrolling shifts scrollX or scrollY,
 * re-lays or recycles attached children and attaches newly exposed cells, using itemFilled so that
 * no position is attached twice.
 */
package com.tuya.hotel.room.state.view.formlayout.layoutmanager;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CellSize;

public class FormLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Scroll position that resetOffsets restores; layoutTask moves it to the far end when its
     * align bits are on and the offset is still 0.
     */
    protected int alignOffsetX;
    protected int alignOffsetY;
    /**
     * Item count at the last full layout; 0 forces onLayoutChildren to rebuild through fillItems,
     * while a matching nonzero count only rebinds attached children.
     */
    protected int laidOutCount;

    /**
     * Measured cell size per adapter view type, kept across fills, so each type is measured only
     * the first time it is met.
     */
    private Map<Integer, CellSize> cellSizes = new HashMap<>();
    /**
     * Scroll extent in pixels, never less than the visible size; the scroll methods clamp against
     * it.
     */
    private int contentWidth;
    private int contentHeight;

    /**
     * Chooses which of columnCount and rowCount the constructor count sets; in row mode
     * columnCount is recomputed on every fill.
     */
    private boolean columnMode = true;
    private int columnCount;
    private int rowCount;

    /**
     * Indexed by adapter position; rectangles are in content coordinates with the first cell at
     * 0,0.
     */
    private List<Rect> itemRects = new ArrayList<>();
    /**
     * Parallel to itemRects: true while the scroll passes know that a view for that position is
     * attached.
     */
    private List<Boolean> itemFilled = new ArrayList<>();

    /**
     * Runs layoutTask and receives message 100; the no-argument Handler binds to the looper of the
     * thread that builds this manager.
     */
    private Handler handler = new Handler();

    private RecyclerView recyclerView;

    /**
     * count is the column count when columnMode is true and the row count otherwise; recyclerView
     * supplies the adapter for view types and rebinding.
     */
    public FormLayoutManager(boolean columnMode, int count, RecyclerView recyclerView) {
        super();
        this.columnMode = columnMode;
        if (columnMode) {
            this.columnCount = count;
        } else {
            this.rowCount = count;
        }
        this.recyclerView = recyclerView;
    }

    public FormLayoutManager(int columnCount, RecyclerView recyclerView) {
        this(true, columnCount, recyclerView);
    }

    protected int scrollX;
    protected int scrollY;

    /**
     * Moves the scroll back to the align offsets and clears laidOutCount, so the next layout pass
     * rebuilds every rectangle.
     */
    public void resetOffsets() {
        scrollX = alignOffsetX;
        scrollY = alignOffsetY;
        laidOutCount = 0;
    }

    /**
     * In row mode the column count is derived with integer division rounded up, for example 12
     * items in 3 rows gives 4 columns, 10 items in 3 rows gives 4 and 2 items in 3 rows gives 1.
     */
    private int computeColumnCount() {
        if (columnMode) {
            return columnCount;
        }
        return (getItemCount() + rowCount - 1) / rowCount;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A changed item count invalidates the cached rectangles and forces a full fill.
        if (laidOutCount != getItemCount()) {
            laidOutCount = 0;
        }
        // Same count as the last full layout: each attached child is rebound in place and those
        // still visible are re-laid, keeping the rectangles and the scroll position.
        if (laidOutCount != 0 && null != recyclerView) {
            for(int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int itemPosition = getPosition(child);
                // Calls the adapter's bind directly, so content updates without the holder being
                // recycled.
                recyclerView.getAdapter().onBindViewHolder(recyclerView.getChildViewHolder(child), itemPosition);
                Rect rect = itemRects.get(itemPosition);
                // Children outside the window are rebound but keep their previous placement.
                if (!Rect.intersects(getVisibleRect(), rect)) {
                    continue;
                }
                measureChildWithMargins(child, 0, 0);
                layoutDecorated(child, rect.left - scrollX, rect.top - scrollY, rect.right - scrollX, rect.bottom - scrollY);
            }
            return;
        } else {
            laidOutCount = getItemCount();
        }
        fillItems(recycler);
    }


    /**
     * Saves the recycler because layoutTask runs later from the handler, outside this layout call.
     */
    private void fillItems(RecyclerView.Recycler recycler) {
        this.recycler = recycler;
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            // message 100 reports a finished layout pass
            Message message = handler.obtainMessage(100);
            // handleMessage is called directly, so the report runs synchronously on this thread
            // rather than being queued.
            handler.handleMessage(message);
            return;
        }
        if (!columnMode) {
            // Example: 10 items in 3 rows give 4 columns, so the rows hold 4, 4 and 2 items.
            columnCount = computeColumnCount();
        }

        itemFilled.clear();
        itemRects.clear();

        detachAndScrapAttachedViews(recycler);

        // computeItemRect compares against these to tell a new row from the next column.
        lastRow = 0;
        lastColumn = 0;
        // Removing any pending run before posting makes repeated fills within one loop turn
        // collapse into a single layoutTask.
        handler.removeCallbacks(layoutTask);
        handler.post(layoutTask);
    }

    /**
     * Returns true while no rectangles exist; otherwise it reports whether the last item's bottom
     * lies below a window of visible height starting at top, e.g. bottom 2000, top 1200 and height
     * 800 give false.
     */
    public boolean hasMoreBelow(int top) {
        if (null == itemRects || itemRects.size() == 0) {
            return true;
        } else {
            return itemRects.get(itemRects.size() - 1).bottom > top + getVisibleHeight();
        }
    }

    /**
     * Compares a newly measured size with the first entry the map yields: a width difference sets
     * sizeState to 1, a height difference sets it to 2, and meeting the other kind of difference
     * after one is recorded throws. Example: cached 200x100, then 300x100 sets 1, then 200x150
     * throws.
     */
    private void checkItemSize(int cellWidth, int cellHeight) {
        if (cellSizes.size() > 0) {
            int oldWidth = 0;
            int oldHeight = 0;
            for (CellSize size : cellSizes.values()) {
                oldWidth = size.width;
                oldHeight = size.height;
                break;
            }
            if (oldWidth != cellWidth) {
                if (sizeState == 2) {
                    throw new RuntimeException("多类型表格item的根布局要么宽都要一样，要么高都要一样，不能同时存在宽高都跟其他item不同的布局。");
                } else {
                    sizeState = 1;
                }
            }
            if (oldHeight != cellHeight) {
                if (sizeState == 1) {
                    throw new RuntimeException("多类型表格item的根布局要么宽都要一样，要么高都要一样，不能同时存在宽高都跟其他item不同的布局。");
                } else {
                    sizeState = 2;
                }
            }
        }
    }

    /**
     * 0 until a mismatch is seen, then 1 for differing widths or 2 for differing heights.
     */
    private int sizeState = 0;

    /**
     * Bit set read by layoutTask, where bits 2 and 4 move the starting scroll to the right or
     * bottom end.
     */
    private int alignFlags;

    private RecyclerView.Recycler recycler;

    /**
     * Builds each rectangle from the previous one, so calls must come in position order after
     * lastRow and lastColumn are reset. A new row starts at x 0 below the previous rectangle; the
     * next column starts at its right edge and copies its top and bottom, so that cell's own
     * height is not used. Example with 200x100 cells and 3 columns: position 1 gets 200,0,400,100
     * and position 3 gets 0,100,200,200.
     */
    private Rect computeItemRect(int row, int column, int cellWidth, int cellHeight) {
        Rect rect;
        int l = 0;
        int t = 0;
        int r = cellWidth;
        int b = cellHeight;
        if (itemRects.size() > 0) {
            Rect preRect = itemRects.get(itemRects.size() - 1);
            if (lastRow != row) {
                lastRow = row;
                lastColumn = column;
                r = cellWidth;
                t = preRect.bottom;
                b = t + cellHeight;
            } else if (lastColumn != column) {
                lastRow = row;
                lastColumn = column;
                l = preRect.right;
                r = l + cellWidth;
                t = preRect.top;
                b = preRect.bottom;
            }
        }
        rect = new Rect(l, t, r, b);
        return rect;
    }

    private int lastRow;
    private int lastColumn;

    private Runnable layoutTask = new Runnable() {
        @Override
        public void run() {
            // First pass: stores a rectangle for every position before anything is attached.
            for (int i = 0; i < getItemCount(); i++) {
                int row = i / columnCount;
                int column = i % columnCount;
                // A missing adapter ends the task before the content size is set and before
                // message 100 is sent.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (null == adapter) {
                    return;
                }
                Integer itemType = adapter.getItemViewType(i);
                int cellWidth;
                int cellHeight;
                if (cellSizes.containsKey(itemType)) {
                    cellWidth = cellSizes.get(itemType).width;
                    cellHeight = cellSizes.get(itemType).height;
                } else {
                    // A view is measured only for a view type not yet in cellSizes; later items of
                    // that type reuse the cached size.
                    View view = recycler.getViewForPosition(i);
                    measureChildWithMargins(view, 0, 0);
                    cellWidth = getDecoratedMeasuredWidth(view);
                    cellHeight = getDecoratedMeasuredHeight(view);
                    checkItemSize(cellWidth, cellHeight);
                    cellSizes.put(itemType, new CellSize(cellWidth, cellHeight));
                }
                Rect rect = computeItemRect(row, column, cellWidth, cellHeight);
                itemRects.add(rect);
                itemFilled.add(false);
            }
            if (null == itemRects || itemRects.size() == 0) {
                return;
            }
            Rect preRect = itemRects.get(itemRects.size() - 1);
            // Content size follows the last item's rectangle but never falls below the window, so
            // the scroll range is never negative.
            contentWidth = Math.max(preRect.right, getVisibleWidth());
            contentHeight = Math.max(preRect.bottom, getVisibleHeight());

            // flag 2: start scrolled to the right end
            if ((alignFlags & 2) > 0 && alignOffsetX == 0) {
                alignOffsetX = contentWidth - getVisibleWidth();
                scrollX = alignOffsetX;
            }

            // flag 4: start scrolled to the bottom
            if ((alignFlags & 4) > 0 && alignOffsetY == 0) {
                alignOffsetY = contentHeight - getVisibleHeight();
                scrollY = alignOffsetY;
            }


            // Finds the first position, in position order, whose rectangle meets the window; the
            // attach loop starts from its row and column.
            int startedRow = 0;
            int startedColumn = 0;
            for (int position = 0; position < getItemCount(); position++) {
                int row = position / columnCount;
                int column = position % columnCount;
                if (Rect.intersects(getVisibleRect(), itemRects.get(position))) {
                    startedRow = row;
                    startedColumn = column;
                    break;
                }
            }


            // Smallest cached width and height; 0 marks that no entry has been read yet.
            int minWidth = 0;
            int minHeight = 0;
            for (CellSize cellSize : cellSizes.values()) {
                if (minWidth == 0) {
                    minWidth = cellSize.width;
                    minHeight = cellSize.height;
                } else {
                    if (cellSize.width < minWidth) {
                        minWidth = cellSize.width;
                    }
                    if (cellSize.height < minHeight) {
                        minHeight = cellSize.height;
                    }
                }
            }
            // Upper bound on how many rows or columns can show, plus one for a partly visible
            // cell. Example: height 1000 and smallest cell 120 give ceil(8.33) + 1 = 10 rows.
            int visibleRowCount = (int) Math.ceil(getVisibleHeight() * 1f / minHeight) + 1;
            int visibleColumnCount = (int) Math.ceil(getVisibleWidth() * 1f / minWidth) + 1;

            LOOP:
            for (int row = startedRow; row < (visibleRowCount + startedRow); row++) {
                for (int column = startedColumn; column < (visibleColumnCount + startedColumn); column++) {

                    // The column index may run past columnCount, so this position can fall in a
                    // later row; the intersection test below decides whether it is attached.
                    int position = row * columnCount + column;
                    if (position >= itemRects.size()) {
                        break LOOP;
                    }
                    Rect rect = itemRects.get(position);
                    if (Rect.intersects(getVisibleRect(), rect)) {
                        View lay;
                        try {
                            // If the recycler cannot supply a view, attaching stops but the report
                            // below is still sent.
                            lay = recycler.getViewForPosition(position);
                        } catch (Exception ex) {
                            break LOOP;
                        }
                        // These views are attached without setting itemFilled; the scroll passes
                        // mark them when they first re-lay attached children.
                        addView(lay);
                        measureChildWithMargins(lay, 0, 0);
                        layoutDecorated(lay, rect.left - scrollX, rect.top - scrollY, rect.right - scrollX, rect.bottom - scrollY);
                    }
                }
            }
            Message message = handler.obtainMessage(100);
            handler.handleMessage(message);
        }
    };

    /**
     * Height inside the padding, used as the window size for clamping and for the content size.
     */
    private int getVisibleHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    private int getVisibleWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private boolean verticalScrollable = true;

    @Override
    public boolean canScrollVertically() {
        return verticalScrollable;
    }

    private boolean horizontalScrollable = true;

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollable;
    }

    /**
     * Clamps dy so scrollY stays between 0 and contentHeight minus visible height, e.g. scrollY
     * 1900, content 3000, visible 1000 and dy 300 give dy 100. With no children it returns dy
     * unchanged without moving.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() <= 0) {
            return dy;
        }
        if (scrollY + dy < 0) {
            dy = -scrollY;
        } else if (scrollY + dy > contentHeight - getVisibleHeight()) {
            dy = contentHeight - getVisibleHeight() - scrollY;
        }
        scrollY += dy;
        Rect visibleRect = getVisibleRect();
        List<Integer> removePositions = new ArrayList<>();
        List<View> removeViews = new ArrayList<>();
        // Children that left the window are only collected here; removal waits until after filling
        // so the first and last children still give the range of positions to scan. Children still
        // visible are re-laid and marked filled, so the fill loop does not attach a second view
        // for them.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            Rect rect = itemRects.get(position);
            if (!Rect.intersects(rect, visibleRect)) {
                removePositions.add(position);
                removeViews.add(child);
            } else {
                layoutDecoratedWithMargins(child, rect.left - scrollX, rect.top - scrollY, rect.right - scrollX, rect.bottom - scrollY);
                itemFilled.set(position, true);
            }
        }

        View lastView = getChildAt(getChildCount() - 1);
        int startIndex = getPosition(getChildAt(0));
        int endIndex = getPosition(lastView);
        // Scrolling down appends cells from the first child's position onward; scrolling up walks
        // back from the last child's position and inserts at index 0, keeping child order by
        // position.
        if (dy >= 0) {
            for (int i = startIndex; i < getItemCount(); i++) {
                layoutRowItem(i, recycler, false);
            }
        } else {
            for (int i = endIndex; i >= 0; i--) {
                layoutRowItem(i, recycler, true);
            }
        }

        // Recycled positions are cleared in itemFilled so they can be attached again when they
        // return to the window.
        for (int i = 0; i < removeViews.size(); i++) {
            View child = removeViews.get(i);
            int position = removePositions.get(i);
            removeAndRecycleView(child, recycler);
            itemFilled.set(position, false);
        }
        return dy;
    }

    /**
     * Mirrors scrollVerticallyBy on the x axis, clamping against contentWidth and filling through
     * layoutColumnItem.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() <= 0) {
            return dx;
        }
        if (scrollX + dx < 0) {
            dx = -scrollX;
        } else if (scrollX + dx > contentWidth - getVisibleWidth()) {
            dx = contentWidth - getVisibleWidth() - scrollX;
        }
        scrollX += dx;
        Rect visibleRect = getVisibleRect();
        List<Integer> removePositions = new ArrayList<>();
        List<View> removeViews = new ArrayList<>();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            Rect rect = itemRects.get(position);
            if (!Rect.intersects(rect, visibleRect)) {
                removePositions.add(position);
                removeViews.add(child);
            } else {
                layoutDecoratedWithMargins(child, rect.left - scrollX, rect.top - scrollY, rect.right - scrollX, rect.bottom - scrollY);
                itemFilled.set(position, true);
            }
        }

        View lastView = getChildAt(getChildCount() - 1);
        int startIndex = getPosition(getChildAt(0));
        int endIndex = getPosition(lastView);
        if (dx >= 0) {
            for (int i = startIndex; i < getItemCount(); i++) {
                layoutColumnItem(i, recycler, false);
            }
        } else {
            for (int i = endIndex; i >= 0; i--) {
                layoutColumnItem(i, recycler, true);
            }
        }

        for (int i = 0; i < removeViews.size(); i++) {
            View child = removeViews.get(i);
            int position = removePositions.get(i);
            removeAndRecycleView(child, recycler);
            itemFilled.set(position, false);
        }
        return dx;
    }

    /**
     * Attaches a view only when the position's rectangle meets the window and no view is marked
     * there; add2Start inserts at child index 0. layoutColumnItem performs the same steps.
     */
    private void layoutRowItem(int position, RecyclerView.Recycler recycler, boolean add2Start) {
        Rect visibleRect = getVisibleRect();
        Rect rect = itemRects.get(position);
        if (Rect.intersects(visibleRect, rect) && !itemFilled.get(position)) {
            View lay = recycler.getViewForPosition(position);
            if (add2Start) {
                addView(lay, 0);
            } else {
                addView(lay);
            }
            measureChildWithMargins(lay, 0, 0);
            layoutDecoratedWithMargins(lay, rect.left - scrollX, rect.top - scrollY, rect.right - scrollX, rect.bottom - scrollY);
            itemFilled.set(position, true);
        }
    }

    private void layoutColumnItem(int position, RecyclerView.Recycler recycler, boolean add2Start) {
        Rect visibleRect = getVisibleRect();
        Rect rect = itemRects.get(position);
        if (Rect.intersects(visibleRect, rect) && !itemFilled.get(position)) {
            View lay = recycler.getViewForPosition(position);
            if (add2Start) {
                addView(lay, 0);
            } else {
                addView(lay);
            }
            measureChildWithMargins(lay, 0, 0);
            layoutDecoratedWithMargins(lay, rect.left - scrollX, rect.top - scrollY, rect.right - scrollX, rect.bottom - scrollY);
            itemFilled.set(position, true);
        }
    }

    /**
     * Window in content coordinates: the padded area shifted by the scroll, e.g. padding 16, width
     * 1080 and scrollX 200 give left 216 and right 1264.
     */
    private Rect getVisibleRect() {
        return new Rect(getPaddingLeft() + scrollX, getPaddingTop() + scrollY, getWidth() - getPaddingRight() + scrollX, getHeight() - getPaddingBottom() + scrollY);
    }

    /**
     * Scrollbar values: offset is the scroll position, range is the content size and extent is the
     * visible size, all in pixels.
     */
    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollY;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getVisibleHeight();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return contentWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getVisibleWidth();
    }

    public @interface StartShowType {}

}
