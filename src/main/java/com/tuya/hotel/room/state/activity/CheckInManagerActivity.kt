/*
 * Shows a paged list of check-in orders for the current store, filtered by check-in time,
 * check-out time, order source and check-in status. Pull-to-refresh, a date pick, a dialog choice
 * and a RefreshRoomStateModel event each reset pageNo to 1 and go through loadStoreInfo, which
 * reads the current store and then calls loadOrders. Scrolling to the end instead raises pageNo
 * and calls loadOrders directly. loadOrders asks the presenter for the room overview and the order
 * page inside a coroutine, and the answers come back through showOverviewState,
 * showRoomManagerResult and showMessage. The fields pageNo, orderSource and checkinState hold the
 * shared filter state read on every request.
 */
package com.tuya.hotel.room.state.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.personal.api.bean.HotelUser
import com.tuya.hotel.room.state.bean.ConditionDialogBean
import com.tuya.hotel.room.state.bean.OrderBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.bean.RoomManagerBean
import com.tuya.hotel.room.state.bean.RoomManagerResult
import com.tuya.hotel.room.state.event.RefreshRoomStateEvent
import com.tuya.hotel.room.state.mvp.contract.CheckInManagerContract
import com.tuya.hotel.room.state.view.time.DateFilterView
import com.tuya.hotel.room.state.view.time.DialogFilterView
import com.tuya.room_dashboard_api.bean.OverviewStateBean
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.uispecs.component.SwipeToLoadLayout

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import unnamed.CoroutineActivity
import unnamed.CheckInManagerPresenter
import unnamed.ConditionDialog
import unnamed.ContextUtils
import unnamed.LoadMoreListener
import unnamed.OrderEntity
import unnamed.R
import unnamed.RoomManagerAdapter
import unnamed.RefreshRoomStateModel
import unnamed.ServiceManager

/**
 * Serves as the contract's View for the presenter and as a RefreshRoomStateEvent receiver on the
 * SDK event bus, registered in onCreate and unregistered in onDestroy.
 */
class CheckInManagerActivity : CoroutineActivity(), RefreshRoomStateEvent, CheckInManagerContract.View {

    /**
     * Built on first use in loadOrders; if no load ever ran, the call in onDestroy builds it just
     * to release it.
     */
    private val presenter by lazy { CheckInManagerPresenter(this, this) }
    /**
     * Uses recyclerView!!, so it must not be touched before initViews assigns recyclerView; its
     * first use is when it is set as the list adapter, after that assignment.
     */
    private val adapter by lazy { RoomManagerAdapter(recyclerView!!) }
    /**
     * Looked up once through the service manager; loadStoreInfo reads the current store from it
     * and onDestroy clears that store.
     */
    private val storeHelper by lazy { (ServiceManager.getInstance().getService(HotelHelperService::class.java.name) as HotelHelperService).getStoreHelper(this) }

    /**
     * These list instances are handed to the dialogs, which are built in initFilters, before
     * initConditions fills the lists.
     */
    private val sourceConditions = arrayListOf<ConditionDialogBean>()
    private val stateConditions = arrayListOf<ConditionDialogBean>()
    private val sourceDialog by lazy {
        ConditionDialog(this, sourceConditions, ContextUtils.getString(R.string.state_order_source), ContextUtils.getString(R.string.state_cancel))
    }
    private val stateDialog by lazy {
        ConditionDialog(this, stateConditions, ContextUtils.getString(R.string.tysh_roomstatus_order_option_checkin_status), ContextUtils.getString(R.string.state_cancel))
    }

    /**
     * One-based page index; showRoomManagerResult overwrites it with the page number the result
     * reports.
     */
    private var pageNo = 1
    private var projectId = ""
    private var developerUid = ""
    /**
     * Empty means no source filter; otherwise it holds an option title such as "PMS".
     */
    private var orderSource = ""
    /**
     * -1 means no status filter; otherwise it holds one of the OrderBean check-in status ids.
     */
    private var checkinState = -1

    /**
     * A scroll listener on the list that holds the activity only weakly; its loading and has-more
     * flags decide whether another page may be requested.
     */
    private val loadMoreListener = object : LoadMoreListener(WeakReference(this)) {
        // Increments before loading, so the request asks for the next page. If the request fails,
        // showMessage steps pageNo back, so the next load-more asks for the same page again.
        override fun onLoadMore() {
            pageNo++
            loadOrders()
        }
    }

    // views
    private var swipeToLoadLayout: SwipeToLoadLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.state_activity_check_in_manager)

        developerUid = getDeveloperUid()
        // Registered before the first load, so a refresh event arriving during startup is not
        // missed.
        TuyaSmartSdk.getEventBus().register(this)

        initTopBar()
        initViews()
        initConditions()
        // First load, with pageNo still at 1.
        loadStoreInfo()
    }

    private fun initConditions() {
        // type 4097 marks the "all" option, which clears the filter
        sourceConditions.clear()
        sourceConditions.add(ConditionDialogBean(ContextUtils.getString(R.string.tysh_roomstatus_order_option_all), type = ConditionDialogBean.TYPE_RESET, selectState = true))
        // The titles "PMS", "SaaS" and "APP" are sent verbatim as orderSource and shown as the
        // filter label once chosen.
        sourceConditions.add(ConditionDialogBean("PMS"))
        sourceConditions.add(ConditionDialogBean("SaaS"))
        sourceConditions.add(ConditionDialogBean("APP"))

        stateConditions.clear()
        stateConditions.add(ConditionDialogBean(ContextUtils.getString(R.string.tysh_roomstatus_order_option_all), type = ConditionDialogBean.TYPE_RESET, selectState = true))
        // Each status option carries its OrderBean status id, which becomes checkinState when
        // picked.
        stateConditions.add(ConditionDialogBean(ContextUtils.getString(R.string.state_room_occupied), id = OrderBean.CHECKIN_STATUS_OCCUPIED))
        stateConditions.add(ConditionDialogBean(ContextUtils.getString(R.string.state_room_sleep_out), id = OrderBean.CHECKIN_STATUS_SLEEP_OUT))
        stateConditions.add(ConditionDialogBean(ContextUtils.getString(R.string.state_room_on_change), id = OrderBean.CHECKIN_STATUS_ON_CHANGE))
    }

    private fun initTopBar() {
        initToolbar()
        hideTitleDivider()

        initLeftMenuIcon{
            ViewTrackerAgent.onClick(it)
            finish()
        }.setImageResource(R.drawable.state_arrow_back)
        addMenuIcon(R.drawable.state_icon_search) {
            ViewTrackerAgent.onClick(it)
            SearchCheckInActivity.start(this, projectId)
        }
        setToolbarTitle(getString(R.string.state_checkin_manager))
    }

    private fun initViews() {
        swipeToLoadLayout = findViewById(R.id.swipe_layout_container)
        // The content is inflated without a parent and then set as the swipe layout's target view,
        // so pull-to-refresh acts on it.
        val content = LayoutInflater.from(this).inflate(R.layout.state_check_in_manager_content, null)
        recyclerView = content.findViewById(R.id.rv_content)
        emptyView = content.findViewById(R.id.emptyView)
        swipeToLoadLayout?.addView(content)
        swipeToLoadLayout?.setTargetView(content)
        // The layout's own load-more stays off; paging comes from loadMoreListener on the
        // RecyclerView.
        swipeToLoadLayout?.isLoadMoreEnabled = false

        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(loadMoreListener)

        swipeToLoadLayout?.setOnRefreshListener {
            pageNo = 1
            loadStoreInfo()
        }

        findViewById<DateFilterView>(R.id.filterCheckinTime).setTitle(ContextUtils.getString(R.string.state_checkin_time))
        findViewById<DateFilterView>(R.id.filterCheckoutTime).setTitle(ContextUtils.getString(R.string.state_checkout_time))

        initFilters()
    }

    private fun initFilters() {
        val filterCheckinTime = findViewById<DateFilterView>(R.id.filterCheckinTime)
        filterCheckinTime.setOnSelectDateListener(object : DateFilterView.OnSelectDateListener {
            // The picked time is ignored here; loadOrders reads getCheckTime from both date
            // filters when it builds the request.
            override fun onSelectDate(time: Long) {
                pageNo = 1
                loadStoreInfo()
            }
        })
        val filterCheckoutTime = findViewById<DateFilterView>(R.id.filterCheckoutTime)
        filterCheckoutTime.setOnSelectDateListener(object : DateFilterView.OnSelectDateListener {
            override fun onSelectDate(time: Long) {
                pageNo = 1
                loadStoreInfo()
            }
        })

        val filterOrderSource = findViewById<DialogFilterView>(R.id.filterOrderSource)
        filterOrderSource.setTitle(ContextUtils.getString(R.string.state_order_source))
        filterOrderSource.setSelectState(false)
        filterOrderSource.setOnShowDialog { sourceDialog.show() }
        // Picking the reset item clears the source filter; picking "SaaS", for example, sets
        // orderSource to "SaaS" and reloads from page 1.
        sourceDialog.setOnItemClickListener { conditionBean, position ->
            orderSource = if (conditionBean.type == ConditionDialogBean.TYPE_RESET) {
                ""
            } else {
                conditionBean.title
            }
            pageNo = 1
            loadStoreInfo()
        }
        // The label is refreshed only on dismiss, from orderSource, so it shows whatever the last
        // click chose.
        sourceDialog.setOnDismissListener {
            if (orderSource.isEmpty()) {
                val filterOrderSource = findViewById<DialogFilterView>(R.id.filterOrderSource)
                filterOrderSource.setTitle(ContextUtils.getString(R.string.state_order_source))
                filterOrderSource.setSelectState(false)
            } else {
                val filterOrderSource = findViewById<DialogFilterView>(R.id.filterOrderSource)
                filterOrderSource.setTitle(orderSource)
                filterOrderSource.setSelectState(true)
            }
        }

        val filterRoomState = findViewById<DialogFilterView>(R.id.filterRoomState)
        filterRoomState.setTitle(ContextUtils.getString(R.string.tysh_roomstatus_order_option_checkin_status))
        filterRoomState.setSelectState(false)
        filterRoomState.setOnShowDialog { stateDialog.show() }
        // The reset item sets checkinState back to -1; any other item stores its status id.
        stateDialog.setOnItemClickListener { conditionBean, position ->
            checkinState = if (conditionBean.type == ConditionDialogBean.TYPE_RESET) {
                -1
            } else {
                conditionBean.id
            }
            pageNo = 1
            loadStoreInfo()
        }
        stateDialog.setOnDismissListener {
            val filterRoomState = findViewById<DialogFilterView>(R.id.filterRoomState)
            if (checkinState == -1) {
                filterRoomState.setTitle(ContextUtils.getString(R.string.tysh_roomstatus_order_option_checkin_status))
                filterRoomState.setSelectState(false)
            } else {
                // Maps the stored status id back to its option label; an id with no matching
                // option shows the generic status title.
                val title = when (checkinState) {
                    OrderBean.CHECKIN_STATUS_SLEEP_OUT -> ContextUtils.getString(R.string.state_room_sleep_out)
                    OrderBean.CHECKIN_STATUS_OCCUPIED -> ContextUtils.getString(R.string.state_room_occupied)
                    OrderBean.CHECKIN_STATUS_ON_CHANGE -> ContextUtils.getString(R.string.state_room_on_change)
                    else -> ContextUtils.getString(R.string.tysh_roomstatus_order_option_checkin_status)
                }
                filterRoomState.setTitle(title)
                filterRoomState.setSelectState(true)
            }
        }

        // Copies the tapped row into a RoomBean and an OrderBean to hand to the detail screen.
        adapter.setOnRVItemClickListener { parent, itemView, position ->
            val data: RoomManagerBean = adapter.data[position]
            val room = RoomBean().also {
                it.roomType = data.roomType
                it.roomNo = data.roomNo
            }
            val orderEntity = OrderEntity()
            val checkin = OrderBean().also {
                it.checkinTime = data.checkinTime
                it.checkoutTime = data.checkoutTime
                it.checkinQuantity = data.checkinQuantity
                it.checkinStatus = data.checkinStatus
                it.checkinId = data.checkinId
                it.customerName = data.customerName
                it.source = data.source
            }
            // Case-insensitive: APP and SaaS rows go into appOrder, PMS rows into pmsOrder; a row
            // with any other source leaves both unset and the detail screen still opens.
            if ("APP".equals(data.source, ignoreCase = true) || "SaaS".equals(data.source, ignoreCase = true)) {
                orderEntity.appOrder = checkin
            } else if ("PMS".equals(data.source, ignoreCase = true)) {
                orderEntity.pmsOrder = checkin
            }

            CheckInDetailActivity.start(this, orderEntity, room)
        }
    }

    private fun loadStoreInfo() {
        val store = storeHelper.getCurrentStore()
        // With no current store, no request is sent, the refresh indicator stops and projectId
        // keeps its previous value. The search button also uses projectId, which stays empty until
        // a store has loaded.
        if (store != null) {
            projectId = store!!.projectId
            val tvStore = findViewById<TextView>(R.id.tvStore)
            tvStore.text = store!!.hotelName

            loadOrders()
        } else {
            swipeToLoadLayout?.isRefreshing = false
        }
    }

    override fun showOverviewState(bean: OverviewStateBean) {
        val tvRoomNo = findViewById<TextView>(R.id.tvRoomNo)
        // Chooses the plural format only when room_total exceeds 1; for example 3 uses the rooms
        // format, while 1 or 0 use the single-room format.
        tvRoomNo.text = getString(if (bean.room_total > 1) R.string.tysh_state_rooms_format else R.string.tysh_state_room_format, bean.room_total)
    }

    private fun loadOrders() {
        // Taken now: a failed overview in the coroutine below steps pageNo back before the list
        // request is made.
        val page = pageNo
        // Runs on the activity's coroutine scope; both requests use the projectId and filter
        // values current at that moment.
        launch {
            presenter.loadOverview(projectId)

            val checkinTimeFilter = findViewById<DateFilterView>(R.id.filterCheckinTime)
            val checkoutTimeFilter = findViewById<DateFilterView>(R.id.filterCheckoutTime)
            presenter.loadManagerResult(projectId, "", checkinTimeFilter.getCheckTime(), checkoutTimeFilter.getCheckTime(), orderSource, checkinState, page)
        }
        // Only load-more pages raise the listener's loading flag; a first-page load is tracked by
        // the refresh indicator instead.
        if (pageNo > 1) {
            loadMoreListener.setLoading(true)
        }
    }

    override fun showMessage(message: String) {
        showToast(message)
        // A failed first-page load only stops the refresh indicator; the list keeps its previous
        // rows.
        if (pageNo <= 1) {
            swipeToLoadLayout?.isRefreshing = false
        } else {
            // Only the first failure of a load-more steps back; the overview and the list request
            // may both fail.
            if (loadMoreListener.isLoading()) {
                pageNo--
            }
            loadMoreListener.setLoading(false)
        }
    }

    override fun showRoomManagerResult(roomManagerResult: RoomManagerResult) {
        // The server's page number replaces the local count, so later load-more requests continue
        // from it.
        pageNo = roomManagerResult.pageNo
        val orders = roomManagerResult.checkinOrders
        // A first page replaces the whole list, toggles the empty view and re-enables load-more,
        // since a new filter may have more pages.
        if (pageNo <= 1) {
            if (orders.size == 0) {
                emptyView?.visibility = View.VISIBLE
            } else {
                emptyView?.visibility = View.GONE
            }

            adapter.data = orders
            loadMoreListener.setHasMore(true)

            swipeToLoadLayout?.isRefreshing = false
        } else {
            // An empty later page ends paging until the next first-page load resets has-more.
            if (orders.size == 0) {
                showToast(R.string.state_refresh_footer_nomoredata)
                loadMoreListener.setHasMore(false)
            } else {
                adapter.addMoreData(orders)
            }
            // Clears loading so the scroll listener can request the next page.
            loadMoreListener.setLoading(false)
        }
    }

    fun getDeveloperUid(): String {
        // Reads the stored "hotelUser" JSON; if parsing yields null, the uid is an empty string.
        val user = JSON.parseObject(PreferencesUtil.getString("hotelUser"), HotelUser::class.java)
        return user?.developerUid ?: ""
    }

    /**
     * A refresh event from the bus reloads the store and the list from page 1.
     */
    override fun onEvent(model: RefreshRoomStateModel) {
        pageNo = 1
        loadStoreInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSmartSdk.getEventBus().unregister(this)
        presenter.onDestroy()
        // Clears the helper's current store when this screen closes.
        storeHelper.clearCurrentStore()
    }

    companion object {
        /**
         * Takes no extras, so each launch starts with all filters unset.
         */
        fun start(context: Context) {
            val intent = Intent(context, CheckInManagerActivity::class.java)
            context.startActivity(intent)
        }
    }
}
