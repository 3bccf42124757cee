/*
 * Hosts a pull-to-refresh room-status calendar made of three lists: a horizontal date header, a
 * vertical room list on the left, and a grid of order cells laid out by FormLayoutManager, all
 * registered with one RecyclerSyncHelper. Callers fill it through bindRooms and switch it between
 * content, empty and no-permission states. Scroll listeners on the left list and the grid track
 * which list the user is driving, realign the left list to the grid when scrolling stops, and
 * allow pull-to-refresh only while the content is at its top. Cell taps lead to adding an order,
 * opening check-in details or the checkout callback, depending on the orders in the cell.
 */
package com.tuya.hotel.room.state.view.calendar

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.state.activity.AddOrderActivity
import com.tuya.hotel.room.state.activity.CheckInDetailActivity
import com.tuya.hotel.room.state.bean.OrderBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.view.formlayout.layoutmanager.FormLayoutManager
import com.tuya.smart.uispecs.component.SwipeToLoadLayout
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener

import unnamed.CalendarHelper
import unnamed.ContextUtils
import unnamed.DateAdapter
import unnamed.OrderEntity
import unnamed.R
import unnamed.RecyclerSyncHelper
import unnamed.RoomOrders
import unnamed.RoomTypeAdapter

/**
 * Implements RoomInfoAdapter.OnItemClickListener so that taps on grid cells arrive in onItemClick.
 */
class TyCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), RoomInfoAdapter.OnItemClickListener {
    private val emptyView: View
    private val noPermissionView: View
    private val addRoomView: TextView
    private val swipeLayout: SwipeToLoadLayout
    private val topTitleRecycler: RecyclerView
    private val formRecycler: RecyclerView
    private val leftTitleRecycler: RecyclerView
    private var topTitleAdapter: DateAdapter? = null
    private var leftTitleAdapter: RoomTypeAdapter? = null
    private var roomInfoAdapter: RoomInfoAdapter? = null
    /**
     * Starts true, so refresh is allowed before any scrolling; the scroll handlers flip it and
     * resetScroll sets it back to true.
     */
    private var scrollToTop: Boolean = true
    /**
     * First argument tells whether the content is now at its top; the second is always true on
     * reaching the top and comes from formLayoutManager.hasMoreBelow on leaving it.
     */
    private var scrollTopListener: ((Boolean, Boolean) -> Unit)? = null
    private var clickAddRoomListener: (() -> Unit)? = null
    private var footerView: View? = null
    private var checkoutClickListener: ((OrderEntity, com.tuya.hotel.room.state.bean.RoomBean, ArrayList<Pair<Long, Long>>) -> Unit)? =
        null
    private lateinit var formLayoutManager: FormLayoutManager
    /**
     * Passed to hasMoreBelow; stays 0 unless setLayoutScaleSize is called.
     */
    private var layoutScaleSize = 0
    /**
     * Master switch: while false, setOnRefreshEnable disables refresh whatever it is asked.
     */
    private var refreshEnabled: Boolean = true
    /**
     * Last scroll state reported by the list named in scrollSource.
     */
    private var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Stays -1 until the first state change, so both handlers ignore every event before then.
     */
    private var scrollSource: Int = -1 // 0=left title, 1=form
    var isScrollToTop: Boolean
        get() = scrollToTop
        set(value) {
            scrollToTop = value
        }

    fun setLayoutScaleSize(size: Int) {
        this.layoutScaleSize = size
    }

    /**
     * The three lists are created before the sync helper registers them, and the click listener
     * reads clickAddRoomListener only when tapped, so the listener can be set after construction.
     */
    init {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.uispecs_layout_swipe_to_load_hasfooter, this, true) as ViewGroup
        swipeLayout = layout.findViewById(R.id.swipe_layout_container)
        swipeLayout.setLoadMoreEnabled(false)
        // Inflated with no parent and then added to the swipe container as its target view.
        val view = LayoutInflater.from(context).inflate(R.layout.state_view_calendar, null)
        swipeLayout.addView(view)
        swipeLayout.setTargetView(view)
        emptyView = view.findViewById(R.id.emptyView)
        noPermissionView = view.findViewById(R.id.noPermissionView)
        addRoomView = view.findViewById(R.id.tv_addRoom)
        topTitleRecycler = view.findViewById(R.id.rv_top_title)
        formRecycler = view.findViewById(R.id.rv_form)
        leftTitleRecycler = view.findViewById(R.id.rv_left_title)
        initTopTitle()
        initLeftTitle()
        initForm()
        val syncHelper = RecyclerSyncHelper()
        syncHelper.addRecyclerView(formRecycler)
        syncHelper.addRecyclerView(topTitleRecycler)
        syncHelper.addRecyclerView(leftTitleRecycler)
        addRoomView.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            clickAddRoomListener?.invoke()
        }

    }

    private fun initTopTitle() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        topTitleRecycler.layoutManager = layoutManager
        topTitleAdapter = DateAdapter(topTitleRecycler)
        topTitleRecycler.adapter = topTitleAdapter
    }

    private fun initLeftTitle() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        leftTitleRecycler.layoutManager = layoutManager
        leftTitleAdapter = RoomTypeAdapter(leftTitleRecycler)
        // The list shows RoomTypeAdapter's header/footer wrapper rather than the adapter itself,
        // so the footer added next appears below the last room row.
        leftTitleRecycler.adapter = leftTitleAdapter!!.getHeaderAndFooterAdapter()
        // The footer is a blank 40dp view whose background the state methods switch between
        // transparent and white.
        val footerView = createFooterView()
        leftTitleAdapter!!.addFooterView(footerView)
    }

    private fun initForm() {
        // The layout manager and RoomInfoAdapter both take the count of recent dates as their
        // column count, which matches the date list bindRooms puts in the header.
        formLayoutManager = FormLayoutManager(CalendarHelper.getRecentDates().size, formRecycler)
        formRecycler.layoutManager = formLayoutManager
        formRecycler.setHasFixedSize(true)
        roomInfoAdapter = RoomInfoAdapter(context, CalendarHelper.getRecentDates().size)
        formRecycler.adapter = roomInfoAdapter
        roomInfoAdapter!!.setItemClickListener(this)
        // Only the left list and the grid get listeners, so the date header never becomes the
        // scroll source.
        leftTitleRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The source is set before handling, so the list whose state changed most recently
                // owns all later events, and onScrolled from the other list is ignored.
                scrollSource = 0
                handleScrollState(0, recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                handleScrolled(0, recyclerView, dx, dy)
            }

        })
        formRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollSource = 1
                handleScrollState(1, recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                handleScrolled(1, recyclerView, dx, dy)
            }

        })
    }

    /**
     * Only reaching the top is reported here, once the source list goes idle; leaving the top is
     * detected in handleScrolled.
     */
    private fun handleScrollState(source: Int, recyclerView: RecyclerView, newState: Int) {
        if (source != scrollSource) return
        scrollState = newState
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val leftTitleOffset = getTopOffset(leftTitleRecycler)
        val formOffset = getTopOffset(formRecycler)
        // Example: left top at -10 and grid top at -30 gives scrollBy(0, 20), which moves the left
        // content up 20px so both first rows sit at -30.
        if (leftTitleOffset != formOffset) {
            leftTitleRecycler.scrollBy(0, leftTitleOffset - formOffset)
        }
        val isTop = isAtTop(recyclerView)
        if (isScrollToTop == isTop) {
            return
        }
        isScrollToTop = isTop
        if (isScrollToTop) {
            // Refresh is enabled only when reaching the top; handleScrolled disables it on
            // leaving.
            scrollTopListener?.invoke(true,true)
            setOnRefreshEnable(true)
        }
    }

    private fun handleScrolled(source: Int, recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (source != scrollSource) {
            return
        }
        // Runs only while dragging or settling (states 1 and 2) and only when currently flagged at
        // top, so scrolls while idle, such as the realigning scrollBy, cannot clear the flag.
        if (!isScrollToTop || scrollState < RecyclerView.SCROLL_STATE_DRAGGING) {
            return
        }
        val isTop = isAtTop(recyclerView)
        if (isScrollToTop == isTop) {
            return
        }
        isScrollToTop = isTop
        // The second argument asks the form layout whether more content lies below, using
        // layoutScaleSize.
        scrollTopListener?.invoke(false, formLayoutManager.hasMoreBelow(layoutScaleSize))
        setOnRefreshEnable(false)
    }

    /**
     * A list with no children counts as at top, because getTopOffset returns 0 for it.
     */
    private fun isAtTop(recyclerView: RecyclerView): Boolean {
        return getTopOffset(recyclerView) >= 0
    }

    /**
     * Measures the top of the first attached child, not of adapter position 0; a null or empty
     * list gives 0.
     */
    private fun getTopOffset(recyclerView: RecyclerView?): Int {
        if (recyclerView == null || recyclerView.childCount == 0) {
            return 0
        }
        val first = recyclerView.getChildAt(0)
        return first?.top ?: 0
    }

    private fun createFooterView(): View {
        footerView = View(context)
        footerView!!.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            context.resources.getDimension(R.dimen.dp_40).toInt()
        )
        return footerView!!
    }

    /**
     * resetScroll runs at once, but the view switch is posted; inside it, bindRooms with an empty
     * list posts again, and refresh is stopped.
     */
    fun showEmpty(canAddRoom:Boolean) {
        resetScroll()
        emptyView.post {
            emptyView.visibility = VISIBLE
            noPermissionView.visibility = GONE
            topTitleRecycler.visibility = GONE
            leftTitleRecycler.visibility = GONE
            formRecycler.visibility = GONE
            // Colour 0 is fully transparent, so the corner block and footer blend into the empty
            // page.
            findViewById<TextView>(R.id.tv_cornerBlock).setBackgroundColor(0)
            footerView?.setBackgroundColor(0)
            findViewById<TextView>(R.id.tv_emptyHint).text =
                ContextUtils.getString(R.string.tysh_room_status_empty)
            if(canAddRoom){
                findViewById<TextView>(R.id.tv_addRoom).visibility = VISIBLE
            }else{
                findViewById<TextView>(R.id.tv_addRoom).visibility = GONE
            }

            bindRooms(ArrayList())
            stopRefreshing()
        }
    }

    /**
     * Same as showEmpty, but it shows the no-permission view and leaves the hint text and the
     * add-room button untouched.
     */
    fun showNoPermission() {
        resetScroll()
        noPermissionView.post {
            emptyView.visibility = GONE
            noPermissionView.visibility = VISIBLE
            topTitleRecycler.visibility = GONE
            leftTitleRecycler.visibility = GONE
            formRecycler.visibility = GONE
            findViewById<TextView>(R.id.tv_cornerBlock).setBackgroundColor(0)
            footerView?.setBackgroundColor(0)
            bindRooms(ArrayList())
            stopRefreshing()
        }
    }

    /**
     * Runs synchronously, so if it is called right after showEmpty or showNoPermission, their
     * posted blocks run later and hide the lists again.
     */
    fun showContent() {
        setOnRefreshEnable(true)
        emptyView.visibility = GONE
        noPermissionView.visibility = GONE
        topTitleRecycler.visibility = VISIBLE
        leftTitleRecycler.visibility = VISIBLE
        formRecycler.visibility = VISIBLE
        findViewById<TextView>(R.id.tv_cornerBlock).setBackgroundColor(
            ContextUtils.getColor(
                R.color.white
            )
        )
        footerView?.setBackgroundColor(ContextUtils.getColor(R.color.white))
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        swipeLayout.setOnRefreshListener(listener)
    }

    /**
     * Only stores the flag; it takes effect at the next setOnRefreshEnable call.
     */
    fun setRefreshAllowed(allowed: Boolean) {
        refreshEnabled = allowed
    }

    /**
     * Example: with refreshEnabled false, setOnRefreshEnable(true) still disables refresh.
     */
    fun setOnRefreshEnable(enabled: Boolean) {
        if (refreshEnabled) {
            swipeLayout.setRefreshEnabled(enabled)
        } else {
            swipeLayout.setRefreshEnabled(false)
        }
    }

    fun stopRefreshing() {
        swipeLayout.setRefreshing(false)
    }

    fun setScrollTopListener(listener: ((Boolean, Boolean) -> Unit)?) {
        scrollTopListener = listener
    }

    fun setClickAddRoomListener(listener: (() -> Unit)?) {
        clickAddRoomListener = listener
    }

    fun setOnCheckoutClickListener(listener: ((OrderEntity, com.tuya.hotel.room.state.bean.RoomBean, ArrayList<Pair<Long, Long>>) -> Unit)?) {
        checkoutClickListener = listener
    }

    /**
     * Returns early when the grid's layout manager is not a FormLayoutManager or has no items,
     * leaving isScrollToTop unchanged in that case.
     */
    fun resetScroll() {
        val lm = formRecycler.layoutManager as? FormLayoutManager ?: return
        if (lm.itemCount <= 0) return
        lm.resetOffsets()
        // 重置所有列表的滚动位置
        topTitleRecycler.scrollToPosition(0)
        leftTitleRecycler.scrollToPosition(0)
        isScrollToTop = true
    }

    /**
     * The whole body is posted. Header and grid get the same dp_77 item width so their columns
     * line up, and the header always shows the recent dates, even when rooms is empty.
     */
    fun bindRooms(
        rooms: List<RoomOrders>,
        onScrollTop: ((Boolean) -> Unit)? = null
    ) {
        post {
            val itemWidth = context.resources.getDimension(R.dimen.dp_77)
            val line = findViewById<Group>(R.id.groupLine)
            line.visibility = VISIBLE
            topTitleAdapter?.setItemWidth(itemWidth.toInt())
            topTitleAdapter?.setData(CalendarHelper.getRecentDates())
            leftTitleAdapter?.setData(rooms)
            // A new Handler is installed on every call, so only the latest onScrollTop is used; it
            // runs on the main thread's looper because this block is posted, and message codes
            // other than 100 are ignored.
            formLayoutManager.setHandler(object : Handler() {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        100 -> onScrollTop?.invoke(true)
                    }
                }

            })
            roomInfoAdapter?.setItemWidth(itemWidth.toInt())
            roomInfoAdapter?.setRooms(rooms)
            // 根据当前滚动状态设置下拉刷新
            if (isScrollToTop) {
                setOnRefreshEnable(true)
            } else {
                setOnRefreshEnable(false)
            }
            stopRefreshing()
        }
    }

    /**
     * Hides only the date header; the left list and the grid stay visible with empty data.
     */
    fun clearRooms() {
        topTitleRecycler.visibility = GONE
        topTitleAdapter?.setData(ArrayList())
        leftTitleAdapter?.setData(ArrayList())
        roomInfoAdapter?.setRooms(ArrayList())
    }

    /**
     * Empty cell: start adding an order. Otherwise, in this order: the PMS order changing while
     * the app order is not leads to checkout with the PMS check-in; any order not changing opens
     * the details; otherwise the changing check-ins go to checkout.
     */
    override fun onItemClick(rowPosition: Int, childPosition: Int) {
        val rowOrders = roomInfoAdapter!!.rooms[rowPosition]
        val orderEntities = rowOrders.orders
        val orderEntity: OrderEntity = orderEntities[childPosition]
        if (isEmptyOrder(orderEntity)) {
            // Columns 0 and 1 never start an add. Example: childPosition 5 gives the range [0, 3,
            // 365].
            if (childPosition >= 2) {
                if (rowOrders.room != null) {
                    val dates = buildDateRange(childPosition, orderEntities)
                    val roomBean = rowOrders.room!!
                    AddOrderActivity.startAdd(context, dates, roomBean)
                }
            }
            return
        }
        val pmsOrder = orderEntity.pmsOrder
        val appOrder: OrderBean? = orderEntity.appOrder
        val roomBean = rowOrders.room
        // Example: PMS order ON_CHANGE and app order in another status sends only the PMS
        // checkinId to checkout, skipping the detail screen.
        if (pmsOrder != null && pmsOrder.checkinStatus == OrderBean.CHECKIN_STATUS_ON_CHANGE && appOrder != null && appOrder.checkinStatus != OrderBean.CHECKIN_STATUS_ON_CHANGE) {
            if (roomBean != null) {
                val list = ArrayList<Pair<Long, Long>>()
                list.add(Pair(roomBean.roomId, pmsOrder.checkinId))
                checkoutClickListener?.invoke(orderEntity, roomBean, list)
                return
            }
        }
        // Reached only when the checkout branch above did not return; any present order that is
        // not ON_CHANGE opens the details.
        val isBlocked = ((pmsOrder != null && pmsOrder.checkinStatus != OrderBean.CHECKIN_STATUS_ON_CHANGE)
                || (appOrder != null && appOrder.checkinStatus != OrderBean.CHECKIN_STATUS_ON_CHANGE))
        if (isBlocked) {
            if (roomBean != null) {
                openCheckInDetail(orderEntity, roomBean!!)
            }
            return
        }
        // Here every present order is ON_CHANGE, so one or two pairs are collected, the PMS pair
        // first; with no room both are skipped and nothing is invoked.
        val list = ArrayList<Pair<Long, Long>>()
        if (pmsOrder != null && pmsOrder.checkinStatus == OrderBean.CHECKIN_STATUS_ON_CHANGE) {
            if (roomBean != null) list.add(Pair(roomBean.roomId, pmsOrder.checkinId))
        }
        if (appOrder != null && appOrder.checkinStatus == OrderBean.CHECKIN_STATUS_ON_CHANGE) {
            if (roomBean != null) list.add(Pair(roomBean.roomId, appOrder.checkinId))
        }
        if (list.size > 0) {
            checkoutClickListener?.invoke(orderEntity, roomBean!!, list)
        }
    }

    fun openCheckInDetail(orderEntity: OrderEntity, roomBean: RoomBean) {
        CheckInDetailActivity.start(context, orderEntity, roomBean)
    }

    private fun isEmptyOrder(orderEntity: OrderEntity): Boolean {
        return orderEntity.appOrder == null && orderEntity.pmsOrder == null
    }

    /**
     * The result depends only on position: start 0, end position - 2, and a fixed 365;
     * orderEntities is not read.
     */
    private fun buildDateRange(position: Int, orderEntities: List<OrderEntity>): IntArray {
        val beginOffset = 0
        val endOffset = position - 2
        val maxDayOffset = 365
        return intArrayOf(beginOffset, endOffset, maxDayOffset)
    }
}
