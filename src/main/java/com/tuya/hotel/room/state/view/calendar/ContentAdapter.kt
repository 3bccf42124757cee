/*
 * Binds each RoomStateRow to a row showing its room type and number, with a nested horizontal list
 * of the row's items. Every row's CustomHorizontalScrollView is kept in one shared list, so
 * dragging any row scrolls all of them to the same horizontal offset. That offset is stored in
 * scrollPosition and reported to OnContentScrollListener, and a newly laid-out row jumps to it.
 * applyItemScroll moves all rows to itemScrollPosition instead. Clicks in a nested list are
 * reported with both the outer row position and the inner item index.
 */
package com.tuya.hotel.room.state.view.calendar

import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper

import com.tencent.matrix.trace.core.AppMethodBeat

import unnamed.IterableUtils
import unnamed.R
import unnamed.RoomStateItemAdapter
import unnamed.RoomStateRow

class ContentAdapter(recyclerView: RecyclerView) : BGARecyclerViewAdapter<RoomStateRow>(recyclerView) {
    /**
     * Last horizontal offset, in pixels, set by a user scroll; rows jump to it on their first
     * layout.
     */
    private var scrollPosition: Int = 0
    /**
     * Handed to every nested adapter at bind time and used by applyItemScroll; only
     * setItemScrollPosition changes it.
     */
    private var itemScrollPosition: Int = 0
    private var contentScrollListener: OnContentScrollListener? = null
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Every distinct scroll view bound so far; nothing here removes entries, so recycled views
     * stay registered.
     */
    private val scrollViews: ArrayList<CustomHorizontalScrollView>

    init {
        AppMethodBeat.i(1612)
        scrollViews = ArrayList()
        AppMethodBeat.o(1612)
    }

    public override fun fillData(helper: BGAViewHolderHelper?, position: Int, item: RoomStateRow?) {
        AppMethodBeat.i(1608)
        this.bindItem(helper, position, item)
        AppMethodBeat.o(1608)
    }

    fun getScrollPosition(): Int {
        return scrollPosition
    }

    fun setScrollPosition(scrollPosition: Int) {
        this.scrollPosition = scrollPosition
    }

    fun setItemScrollPosition(itemScrollPosition: Int) {
        this.itemScrollPosition = itemScrollPosition
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.state_item_content
    }

    protected fun bindItem(helper: BGAViewHolderHelper?, position: Int, item: RoomStateRow?) {
        AppMethodBeat.i(1607)
        // A null helper gives a null scrollView and rvRight, so the later steps are skipped
        // through the safe calls.
        val scrollView = helper?.getView(R.id.hor_item_scrollview) as CustomHorizontalScrollView?
        if (item != null) {
            val roomBean = item.room
            if (null != roomBean) {
                helper?.setText(R.id.tvRoom, roomBean.roomType)
                helper?.setText(R.id.tvRoomNumber, roomBean.roomNo)

            }
        }
        val rvRight = helper?.getView(R.id.rv_item_right) as RecyclerView?
        if (rvRight != null) {
            // A new layout manager and adapter are built on each bind, so a recycled row shows
            // only the current item's data.
            val linearLayoutManager = LinearLayoutManager(mContext)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

            rvRight.layoutManager = linearLayoutManager
            rvRight.setHasFixedSize(true)

            val adapter = RoomStateItemAdapter(rvRight)
            adapter.setItemScrollPosition(itemScrollPosition)
            rvRight.adapter = adapter
            // A null item leaves the nested adapter with null data.
            adapter.data = item?.items
            adapter.setOnRVItemClickListener { parent, itemView, position1 ->
                AppMethodBeat.i(1604)
                // position is the outer row index captured at this bind, and position1 is the
                // index inside the nested list.
                itemClickListener?.onItemClick(position, position1)
                AppMethodBeat.o(1604)
            }
        }

        // Recycled views are bound many times, and the contains check keeps each view in the list
        // only once.
        if (!IterableUtils.contains(scrollViews, scrollView) && scrollView != null) {
            scrollViews.add(scrollView)
        }

        // Example: a row is dragged to x=240. Every registered view scrolls to (240, 0), the
        // listener receives 240, and scrollPosition becomes 240, so rows laid out later start at
        // 240.
        scrollView?.setOnCustomScrollChangeListener { view, l, t, oldl, oldt ->
            AppMethodBeat.i(1605)
            for (item in scrollViews) {
                item.scrollTo(l, 0)
            }
            contentScrollListener?.onContentScrolled(l)
            setScrollPosition(l)
            AppMethodBeat.o(1605)
        }

        // The tag marks a view that has already been placed, so the jump to scrollPosition runs
        // only on its first layout and later layouts keep the user's scroll. Each listener runs
        // once and removes itself, so rebinding does not pile them up.
        scrollView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                AppMethodBeat.i(1606)
                // A tag that is missing or not a Boolean counts as not yet placed.
                val isBinded = scrollView.tag as? Boolean
                if (isBinded == null || !isBinded) {
                    scrollView.scrollTo(scrollPosition, 0)
                    scrollView.tag = true
                }
                scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                AppMethodBeat.o(1606)
            }
        })
        AppMethodBeat.o(1607)
    }

    /**
     * scrollPosition is left unchanged here, so a row placed for the first time afterwards still
     * jumps to the older offset.
     */
    fun applyItemScroll() {
        AppMethodBeat.i(1609)
        for (item in scrollViews) {
            item.scrollTo(itemScrollPosition, 0)
        }
        contentScrollListener?.onContentScrolled(itemScrollPosition)
        AppMethodBeat.o(1609)
    }

    /**
     * Returns the adapter's own list, so changes made through it affect the syncing.
     */
    fun getScrollViewList(): List<CustomHorizontalScrollView> {
        return scrollViews
    }

    fun setContentScrollListener(contentScrollListener: OnContentScrollListener) {
        AppMethodBeat.i(1610)
        this.contentScrollListener = contentScrollListener
        AppMethodBeat.o(1610)
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        AppMethodBeat.i(1611)
        this.itemClickListener = itemClickListener
        AppMethodBeat.o(1611)
    }

    interface OnItemClickListener {
        /**
         * position is the outer row index, and childIndex is the clicked item's index in that
         * row's nested list.
         */
        fun onItemClick(position: Int, childIndex: Int)
    }

    interface OnContentScrollListener {
        fun onContentScrolled(scrollPosition: Int)
    }

}
