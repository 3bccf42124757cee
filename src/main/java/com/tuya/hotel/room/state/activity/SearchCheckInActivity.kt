/*
 * Searches one project's check-in orders by keyword and shows them in a paged list with
 * pull-to-refresh and load-more on scroll. A search starts only when the trimmed text is
 * non-empty, from the search/cancel button or the keyboard send action. Both paths go through
 * resetAndLoad, which sets pageNo to 1, and then startSearch, which calls the presenter inside a
 * coroutine. The presenter answers through showRoomManagerResult or showMessage, which use pageNo
 * to tell a first-page load from a later one. A refresh event from the event bus also reloads page
 * one, and tapping a row opens the detail screen for that order.
 */
package com.tuya.hotel.room.state.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.state.bean.OrderBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.bean.RoomManagerBean
import com.tuya.hotel.room.state.bean.RoomManagerResult
import com.tuya.hotel.room.state.event.RefreshRoomStateEvent
import com.tuya.hotel.room.state.mvp.contract.CheckInManagerContract
import com.tuya.room_dashboard_api.bean.OverviewStateBean
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.uispecs.component.SwipeToLoadLayout
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import unnamed.CoroutineActivity
import unnamed.CheckInManagerPresenter
import unnamed.LoadMoreListener
import unnamed.OrderEntity
import unnamed.R
import unnamed.RefreshRoomStateModel
import unnamed.RoomManagerAdapter
import unnamed.ToastUtils
import unnamed.addTextChanged

class SearchCheckInActivity : CoroutineActivity(), RefreshRoomStateEvent, CheckInManagerContract.View {

    companion object {
        @JvmStatic
        fun start(context: Context, projectId: String) {
            val intent = Intent(context, SearchCheckInActivity::class.java)
            intent.putExtra("projectId", projectId)
            context.startActivity(intent)
        }
    }

    private var swipeLayout: SwipeToLoadLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null //空视图

    private val presenterLazy = lazy { CheckInManagerPresenter(this, this) }

    /**
     * This dereferences recyclerView with !!, so the adapter must not be first used before
     * onCreate assigns recyclerView. That first use happens at the adapter assignment just below
     * it.
     */
    private val adapterLazy = lazy { RoomManagerAdapter(recyclerView!!) }

    private var keyword = "" //关键字
    /**
     * Pages are 1-based: page 1 replaces the list, and any higher page is appended to it.
     */
    private var pageNo = 1
    private var projectId = ""
    /**
     * filter and checkinStatus are sent unchanged with every request, and nothing in this class
     * changes them.
     */
    private var filter = ""
    private var checkinStatus = -1

    private val loadMoreHelper = object : LoadMoreListener(WeakReference(this)) {
        override fun onLoadMore() {
            // The page is advanced before the request; showMessage rolls a failed page back.
            pageNo += 1
            startSearch()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.state_activity_search_checkin)
        TuyaSmartSdk.getEventBus().register(this)
        projectId = intent?.getStringExtra("projectId") ?: ""
        swipeLayout = findViewById(R.id.swipe_layout_container)
        // The list is inflated with no parent and added to the swipe layout as its target. The
        // swipe layout's own load-more is turned off because paging comes from loadMoreHelper's
        // scroll listener.
        val listView = LayoutInflater.from(this).inflate(R.layout.state_check_in_search_content, null)
        recyclerView = listView.findViewById(R.id.rv_content)
        emptyView = listView.findViewById(R.id.emptyView)
        swipeLayout?.addView(listView)
        swipeLayout?.setTargetView(listView)
        swipeLayout?.setLoadMoreEnabled(false)
        val linearLayoutManager = LinearLayoutManager(this@SearchCheckInActivity)
        recyclerView?.run {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = adapterInstance
            addOnScrollListener(loadMoreHelper)
        }
        initListeners()
    }

    private fun initListeners() {
        swipeLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                resetAndLoad()
            }
        })
        val editText: EditText = findViewById(R.id.etContent)
        // The text watcher only switches the button states; keyword itself changes only when a
        // search is submitted.
        editText.addTextChanged { key, _, _, _ ->
            key?.apply {
                val s = toString()
                updateSearchButtons(s.trim())
            }
        }

        findViewById<ImageView>(R.id.ivClearContent).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            findViewById<EditText>(R.id.etContent).setText("")
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // This button does two jobs. It searches when the field has text (its label is then
            // set to search by updateSearchButtons), and it leaves the screen when the field is
            // empty.
            val s = findViewById<EditText>(R.id.etContent).text.toString()
            keyword = s.trim()
            if (keyword.isNotEmpty()) {
                hideSoftKeyboard()
                resetAndLoad()
            } else {
                onBackPressed()
            }
        }

        findViewById<EditText>(R.id.etContent).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Editor actions other than send return false so the system handles them. Send is
                // always consumed, even when the keyword is blank and no search runs.
                if (actionId != EditorInfo.IME_ACTION_SEND) {
                    return false
                }
                val s = findViewById<EditText>(R.id.etContent).text.toString()
                keyword = s.trim()
                if (keyword.isNotEmpty()) {
                    hideSoftKeyboard()
                    resetAndLoad()
                }
                return true
            }

        })

        adapterInstance.setOnRVItemClickListener(object : BGAOnRVItemClickListener {
            override fun onRVItemClick(parent: ViewGroup?, itemView: View?, position: Int) {
                val roomManagerBean = adapterInstance.data[position]
                val roomDetail = RoomBean()
                roomDetail.roomType = roomManagerBean.roomType
                roomDetail.roomNo = roomManagerBean.roomNo
                val data = OrderEntity()
                val orderBean = OrderBean()
                orderBean.checkinTime = roomManagerBean.checkinTime
                orderBean.checkoutTime = roomManagerBean.checkoutTime
                orderBean.checkinQuantity = roomManagerBean.checkinQuantity
                orderBean.checkinStatus = roomManagerBean.checkinStatus
                orderBean.checkinId = roomManagerBean.checkinId
                orderBean.customerName = roomManagerBean.customerName
                orderBean.source = roomManagerBean.source
                // The source is matched ignoring case: "APP" or "SaaS" fills appOrder, and "PMS"
                // fills pmsOrder. Any other source opens the detail screen with neither order set.
                if ("APP".equals(roomManagerBean.source, true) || "SaaS".equals(roomManagerBean.source, true)) {
                    data.appOrder = orderBean
                } else if ("PMS".equals(roomManagerBean.source, true)) {
                    data.pmsOrder = orderBean
                }
                CheckInDetailActivity.start(this@SearchCheckInActivity, data, roomDetail)
            }

        })

    }

    /**
     * This parameter shadows the keyword field, which stays unchanged here.
     */
    private fun updateSearchButtons(keyword: String) {
        if (keyword.isNotEmpty()) {
            findViewById<ImageView>(R.id.ivClearContent).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCancel).text = getString(R.string.state_search)
        } else {
            findViewById<ImageView>(R.id.ivClearContent).visibility = View.GONE
            findViewById<TextView>(R.id.tvCancel).text = getString(R.string.state_cancel)
        }
    }

    private fun resetAndLoad() {
        pageNo = 1
        startSearch()
    }

    private fun startSearch() {
        // The request runs asynchronously. The loading flag below is set right away, before any
        // reply arrives.
        launch {
            presenterInstance.loadManagerResult(projectId, keyword, -1, -1, filter, checkinStatus, pageNo)
        }
        if (pageNo > 1) {
            loadMoreHelper.setLoading(true)
        }
    }

    override fun showOverviewState(bean: OverviewStateBean) {

    }

    private fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    override fun showMessage(message: String) {
        ToastUtils.show(this@SearchCheckInActivity, message)

        // On page 1, a failure only stops the refresh indicator. On a later page, pageNo is
        // stepped back: a failed load of page 3 leaves pageNo at 2, so the next scroll asks for
        // page 3 again.
        if (pageNo <= 1) { //下拉刷新
            swipeLayout?.isRefreshing = false
        } else {
            pageNo -= 1
            loadMoreHelper.setLoading(false)
        }
    }

    override fun showRoomManagerResult(roomManagerResult: RoomManagerResult) {
        // The page number from the response overwrites the local counter. After an empty later
        // page, pageNo stays at that page's number.
        pageNo = roomManagerResult.pageNo
        val datas = roomManagerResult.checkinOrders

        if (pageNo <= 1) { //下拉刷新或搜索
            // The empty view is shown or hidden only on a first-page result, so appended pages
            // never affect it.
            if (datas.size == 0) {
                emptyView?.visibility = View.VISIBLE
            } else {
                emptyView?.visibility = View.GONE
            }
            adapterInstance.data = datas
            // hasMore is reset on every first page, so an end of data reached under an earlier
            // keyword does not stop paging for a new search.
            loadMoreHelper.setHasMore(true)//设置还有更多
            swipeLayout?.isRefreshing = false
        } else {
            if (datas.size == 0) {
                ToastUtils.show(this, R.string.state_refresh_footer_nomoredata)
                // Once hasMore is false, scrolling no longer requests pages until the next
                // first-page result turns it back on.
                loadMoreHelper.setHasMore(false)
            } else {
                adapterInstance.addMoreData(datas)
            }
            loadMoreHelper.setLoading(false)
        }

    }

    /**
     * The reload uses the current keyword. Before any search has been submitted, that keyword is
     * the empty string.
     */
    override fun onEvent(model: RefreshRoomStateModel) {
        resetAndLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This removes the event-bus registration made in onCreate, so onEvent stops being called
        // after the screen is destroyed.
        TuyaSmartSdk.getEventBus().unregister(this)
        presenterInstance.onDestroy()
    }

    /**
     * Both accessors go through their lazy holders, so the presenter and adapter are built on
     * first access.
     */
    private val presenterInstance get() = presenterLazy.value

    private val adapterInstance get() = adapterLazy.value

}
