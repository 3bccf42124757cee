/*
 * Shows one store's floors in a left list and that floor's rooms in a right list, and lets the
 * user page through the rooms, pull to refresh, open a room or add one. Data flows in a chain
 * through the presenter: loadData asks for the store, showStore sets projectId and requests the
 * brand contact, overview, license and floors, showFloors picks a floor and asks for room page 1,
 * and showRoomList fills the right list. The lists floorBeans and roomBeans are handed to the
 * adapters and then cleared and refilled in place, with roomAdapter.updateData called after each
 * change. Pages opened with request code 1 trigger a full reload when they return RESULT_OK.
 */
package com.tuya.hotel.housing.manage.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.housing.manage.bean.BrandContactBean
import com.tuya.hotel.housing.manage.bean.HotelFloorBean
import com.tuya.hotel.housing.manage.bean.HotelRoomBean
import com.tuya.hotel.housing.manage.bean.LicenseBean
import com.tuya.hotel.housing.manage.bean.RoomWraps
import com.tuya.hotel.housing.manage.callback.IHousingItemClickListener
import com.tuya.hotel.housing.manage.contract.HousingManageContract
import com.tuya.hotel.housing.manage.view.CustomSwipeToLoadLayout
import com.tuya.hotel.housing.manage.view.IChildCanScrollCheckListener
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.room_dashboard_api.bean.OverviewStateBean
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener
import java.lang.ref.WeakReference
import unnamed.BaseActivity
import unnamed.ConfirmDialog
import unnamed.ConfirmDialogBean
import unnamed.ConfirmDialogListener
import unnamed.HousingFloorAdapter
import unnamed.HousingManagePresenter
import unnamed.HousingRoomAdapter
import unnamed.LoadMoreListener
import unnamed.PageIntent
import unnamed.R
import unnamed.Router
import unnamed.ShadowDrawable

class HousingListActivity : BaseActivity(), View.OnClickListener, HousingManageContract.View {
    /**
     * Created in initPresenter, which runs after the views are built. Calls through presenter?
     * made before that are dropped, while onDestroy and loadFloors use !! and need it set.
     */
    private var presenter: HousingManageContract.Presenter? = null
    private var menuFirstView: ImageView? = null
    private var emptyView: View? = null
    /**
     * Set only by showStore. Every floor, room and license-related request made afterwards carries
     * it.
     */
    private var projectId: String = ""

    // 左侧楼层adapter
    private var floorRecyclerView: RecyclerView? = null
    private var floorAdapter: HousingFloorAdapter? = null
    private var floorBeans = ArrayList<HotelFloorBean>()
    /**
     * A value of -1 means no floor has been chosen yet. showFloors treats any negative value as
     * "select the first floor" and only tries to re-find the previous floor when this is not -1.
     */
    private var selectedFloorIndex = -1
    /**
     * The floor value of the selected floor. showFloors uses it to find the same floor again after
     * a refresh, and load-more uses it for the next page.
     */
    private var floorId: String = ""

    // 右侧房间adapter
    private var roomRecyclerView: RecyclerView? = null
    private var roomAdapter: HousingRoomAdapter? = null
    /**
     * Rooms of the selected floor, collected across all pages loaded so far.
     */
    private var roomBeans = ArrayList<HotelRoomBean>()

    // 当前选中房间
    private var selectedRoomIndex = 0

    private var addRoomButton: Button? = null
    private var storeLayout: ConstraintLayout? = null
    private var contentLayout: LinearLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var warningPlaceholder: ImageView? = null

    private var loadMoreListener: LoadMoreListener? = null
    /**
     * The most recent page reply. Its hasMore and pageNo drive load-more, and a floor tap replaces
     * it with a fresh instance so paging starts over for the new floor.
     */
    private var roomWraps: RoomWraps =
        RoomWraps()
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the floor list (rightTouching does
     * the same for the room list). canChildScrollUp and the other list's touch listener read these
     * flags.
     */
    private var leftTouching = false
    private var rightTouching = false
    private var swipeLayout: CustomSwipeToLoadLayout? = null
    /**
     * Stays null until showLicense or showBrandContact arrives. addRoom, the license tip dialog
     * and the warning banner each branch on whether these are set.
     */
    private var licenseBean: LicenseBean? = null
    private var brandContactBean: BrandContactBean? = null


    private var roomLayoutManager: LinearLayoutManager? = null
    private var floorLayoutManager: LinearLayoutManager? = null
    /**
     * Order matters here: initViews assigns swipeLayout before initSwipeRefreshLayout configures
     * it, and initPresenter must run before loadData, because loadData calls presenter?. and would
     * do nothing otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.housing_manage_activity_list)
        initToolbar()
        initViews()
        initSwipeRefreshLayout()
        initPresenter()
        loadData()
    }

    private fun initSwipeRefreshLayout() {
        swipeLayout?.setRefreshCompleteDelayDuration(1000)
        swipeLayout?.isRefreshing = false
        // A pull-to-refresh restarts the whole chain from loadStore, so the store, license,
        // overview, floors and the current floor's page 1 are all fetched again.
        swipeLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                L.d(TAG, "initSwipeREfreshLayout")
                loadData()
            }
        })

        // The swipe layout's own load-more stays off. Paging of rooms is handled by
        // loadMoreListener, which listens to scrolling on the room list.
        swipeLayout?.isLoadMoreEnabled = false
        swipeLayout?.setLoadingMore(false)
        // 正在触摸的列表仍可上滑时，不触发下拉刷新
        swipeLayout?.setChildScrollListener(object : IChildCanScrollCheckListener {
            // Returning true tells the swipe layout the touched child can still scroll up, so the
            // downward drag scrolls that list instead of starting a refresh. For example, with a
            // finger on a room list scrolled a few rows down, rightTouching is true and
            // canScrollVertically(-1) is true, so the result is true. A list that is not being
            // touched is ignored even if it is scrolled.
            override fun canChildScrollUp(): Boolean {
                if (leftTouching && floorRecyclerView?.canScrollVertically(-1) == true) {
                    return true
                }
                if (rightTouching && roomRecyclerView?.canScrollVertically(-1) == true) {
                    return true
                }
                return false
            }
        })
    }

    override fun initToolbar() {
        super.initToolbar()

        initLeftMenuIcon(View.OnClickListener { v ->
            ViewTrackerAgent.onClick(v)
            finish()
        }).setImageResource(R.drawable.state_arrow_back)
        setToolbarTitle(getString(R.string.tysh_room_and_device))

        // The toolbar add icon is routed through onClick to addRoom.
        menuFirstView = toolbar.findViewById(R.id.iv_menu_first)
        menuFirstView?.setImageResource(R.drawable.room_icon_add_enable)
        menuFirstView?.setOnClickListener(this)
        menuFirstView?.setVisibility(View.VISIBLE)
    }

    private fun initViews() {
        swipeLayout = findViewById(R.id.swipe_layout_container)
        // The content is inflated without a parent, then added to the swipe layout and set as its
        // target, so the refresh gesture wraps the whole store content.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_store_content, null)
        emptyView = view.findViewById(R.id.emptyView)
        contentLayout = view.findViewById(R.id.ll_content)
        swipeLayout?.addView(view)
        swipeLayout?.setTargetView(view)
        swipeLayout?.isLoadMoreEnabled = false
        appBarLayout = view.findViewById(R.id.appbar_layout)
        // verticalOffset is 0 when the app bar is fully expanded and negative while it is
        // collapsed. Refresh is enabled only at 0, so a downward pull first expands the app bar.
        // For example, at -120 refresh stays disabled.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                L.d(TAG, "verticalOffset = $verticalOffset")
                swipeLayout?.setRefreshEnabled(verticalOffset >= 0)
            }

        })
        storeLayout = findViewById(R.id.clStore)
        ShadowDrawable.apply(
            storeLayout!!,
            getResources().getColor(R.color.white),
            getResources().getDimensionPixelOffset(R.dimen.dp_6),
            getResources().getColor(R.color.color_black_10),
            getResources().getDimensionPixelOffset(R.dimen.dp_5),
            getResources().getDimensionPixelOffset(R.dimen.dp_0),
            getResources().getDimensionPixelOffset(R.dimen.dp_4)
        )
        // bringToFront raises the store card above its siblings in drawing order, so its shadow is
        // drawn over neighbouring views.
        storeLayout?.bringToFront()

        warningPlaceholder = view.findViewById(R.id.rl_warning_placeholder)
        val btnClose =
            findViewById<Button>(R.id.btn_close)
        // Closing the banner hides it and its placeholder, then stores false under
        // "brand_tel_display". showLicense reads that key, so the banner stays hidden on later
        // license results.
        btnClose.setOnClickListener { v ->
            ViewTrackerAgent.onClick(v)
            val rlWaringTip =
                findViewById<RelativeLayout>(R.id.rl_warning_tip)
            rlWaringTip.visibility = View.GONE
            warningPlaceholder?.visibility = View.GONE
            PreferencesUtil.set("brand_tel_display", false)
        }
        emptyView = view.findViewById(R.id.emptyView)
        contentLayout = view.findViewById(R.id.ll_content)

        addRoomButton = view.findViewById(R.id.btn_add_room)
        addRoomButton?.setOnClickListener(this)
        val ivLicenseTip =
            findViewById<ImageView>(R.id.iv_license_tip)
        // The message is chosen from the license state. With no license loaded, or a remaining
        // count above 0, the generic tip is shown. With a count of 0 or below, the run-out text is
        // shown with the brand contact, or an empty contact if none has arrived.
        ivLicenseTip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ViewTrackerAgent.onClick(v)
                var msg: String
                val count: String
                if (licenseBean != null) {
                    if (licenseBean!!.remainingQuantity > 0) {
                        msg = getString(R.string.tysh_room_assets_tip)
                    } else {
                        count = brandContactBean?.contact ?: ""
                        msg = getString(R.string.tysh_room_assets_run_out, count)
                    }
                } else {
                    msg = getString(R.string.tysh_room_assets_tip)
                }
                // This local val shadows the brandContactBean field for the rest of the block,
                // which is why the contact is read from the field above it.
                val brandContactBean = ConfirmDialogBean(
                    this@HousingListActivity,
                    getString(R.string.tysh_room_create_assest),
                    msg,
                    true
                )
                ConfirmDialog.Builder.create().setData(brandContactBean)
                    .setListener(
                        ConfirmDialogListener(
                            this@HousingListActivity,
                            getString(R.string.tysh_know),
                            object : BooleanConfirmAndCancelListener {
                                override fun onConfirm(o: Any?): Boolean = true
                                override fun onCancel(o: Any?): Boolean = true
                            }
                        )
                    )
                    .setCancelable(false).build().show(this@HousingListActivity)
            }
        })
        floorRecyclerView =
            view.findViewById(R.id.rv_housing_floor_rv_left)
        roomRecyclerView =
            view.findViewById(R.id.rv_housing_room_rv_right)
        loadMoreListener = object : LoadMoreListener(WeakReference(this)) {
            override fun onLoadMore() {
                L.d(TAG, "loadMore")
                // The next page is requested only while the last reply reported more pages.
                if (roomWraps.hasMore) {
                    presenter?.let {
                        // The next page is asked for; roomWraps takes its pageNo only from the
                        // reply, so a failed request asks for the same page again. showRoomList
                        // appends whenever pageNo is above 1. The page size of 20 matches the
                        // page-1 requests.
                        it.loadRoomPage(projectId, floorId, 20, roomWraps.pageNo + 1)
                    }
                } else {
                    // With no further page, the user is told so and the loading footer is stopped
                    // right away.
                    showToast(getString(R.string.tysh_not_have_more))
                    loadMoreListener?.stopLoadingMore()
                }
            }
        }
        roomRecyclerView?.addOnScrollListener(loadMoreListener!!)
        this.floorLayoutManager = LinearLayoutManager(this)
        this.roomLayoutManager = LinearLayoutManager(this)

        floorAdapter =
            HousingFloorAdapter(
                this, floorBeans,
                object : IHousingItemClickListener {
                    override fun onItemClick(position: Int, roomBean: HotelRoomBean) {}
                    // The adapter highlight moves before the bounds check. Inside the check, the
                    // room list is emptied and pushed to the adapter so the old floor's rooms
                    // disappear while page 1 loads. A fresh RoomWraps replaces the previous
                    // floor's paging state. The showLoading here is ended by hideLoading in
                    // showRoomList or showErrorMessage.
                    override fun onItemClick(position: Int) {
                        floorAdapter!!.setSelectedPosition(position)
                        if (position < floorBeans.size) {
                            selectedFloorIndex = position
                            val floorBean: HotelFloorBean = floorBeans.get(position)
                            floorId = floorBean.floor
                            showLoading()
                            roomBeans.clear()
                            roomWraps = RoomWraps()
                            roomAdapter?.updateData(roomBeans, roomWraps)
                            presenter?.loadRoomPage(projectId, floorBean.floor, 20, 1)
                        }
                    }
                })

        roomAdapter =
            HousingRoomAdapter(
                this, roomWraps,
                roomBeans,
                object : IHousingItemClickListener {
                    override fun onItemClick(position: Int) {

                    }

                    // Tapping a room asks the presenter for its full details. The reply arrives in
                    // showRoom, which opens the device list.
                    override fun onItemClick(position: Int, roomBean: HotelRoomBean) {
                        selectedRoomIndex = position
                        presenter!!.loadRoom(projectId, roomBean.roomId)
                    }
                }
            )
        val decoration = object : RecyclerView.ItemDecoration() {}
        floorRecyclerView?.layoutManager = floorLayoutManager
        roomRecyclerView?.layoutManager = roomLayoutManager
        floorRecyclerView?.adapter = floorAdapter

        roomRecyclerView?.adapter = roomAdapter
        roomRecyclerView?.addItemDecoration(decoration)

        // Both touch listeners always return false, so they never take the gesture and only record
        // which list is pressed. While one list is held, nested scrolling on the other is turned
        // off, so only the touched list reports nested scrolls to its parent.
        floorRecyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        L.d(TAG, "onTouchEvent left down event")

                        leftTouching = true
                        // If the room list is already being held, its nested scrolling is left on.
                        if (!rightTouching) {
                            roomRecyclerView?.isNestedScrollingEnabled = false
                        }
                    }
                    // ACTION_MOVE is not handled. Nested scrolling on the other list is restored
                    // only on UP or CANCEL.
                    MotionEvent.ACTION_UP -> {
                        L.d(TAG, "onTouchEvent left up event")
                        leftTouching = false
                        roomRecyclerView?.isNestedScrollingEnabled = true
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        L.d(TAG, "onTouchEvent left cancel event")

                        leftTouching = false
                        roomRecyclerView?.isNestedScrollingEnabled = true
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

        })
        roomRecyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        L.d(TAG, "onTouchEvent right down event")

                        rightTouching = true
                        // This mirrors the floor-list listener: the floor list loses nested
                        // scrolling only when it is not itself being held.
                        if (!this@HousingListActivity.leftTouching) {

                            floorRecyclerView?.isNestedScrollingEnabled = false
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        L.d(TAG, "onTouchEvent right up event")

                        rightTouching = false
                        floorRecyclerView?.isNestedScrollingEnabled = true
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        L.d(TAG, "onTouchEvent right cancel event")

                        rightTouching = false
                        floorRecyclerView?.isNestedScrollingEnabled = true
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                L.d(TAG, "onTouchEvent ")

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

        })
    }

    private fun initPresenter() {
        presenter = HousingManagePresenter(this, this)
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        // The toolbar icon and the in-page button both lead to the same addRoom flow.
        when (v?.id) {
            R.id.iv_menu_first -> {
                addRoom()
            }
            R.id.btn_add_room -> {
                addRoom()
            }
        }
    }

    /**
     * If a license is loaded and its remaining count is not 0, the add-room page opens. Otherwise
     * the contact decides: a non-empty contact shows the run-out dialog, while an empty contact or
     * no contact bean asks the presenter for the license again with true. For example, a remaining
     * count of 3 opens the page; a count of 0 with contact present shows the dialog.
     */
    fun addRoom() {
        if (licenseBean != null) {
            if (licenseBean!!.remainingQuantity != 0) {
                val bundle = Bundle()
                // Request code 1 ties this to onActivityResult, which reloads everything on
                // RESULT_OK.
                Router.open(PageIntent(this, "hotel_room_add").putExtras(bundle).setRequestCode(1))
                return
            }
        }
        if (brandContactBean != null) {
            val phone = brandContactBean!!.contact
            if (TextUtils.isEmpty(phone)) {
                // This asks the presenter for the license again, passing true where showStore
                // passes false.
                presenter?.loadLicense(true)
                return
            }
            val brandContactBean = ConfirmDialogBean(
                this@HousingListActivity,
                getString(R.string.tysh_room_create_assest),
                getString(R.string.tysh_room_assets_run_out, phone),
                true
            )
            ConfirmDialog.Builder.create().setData(brandContactBean)
                .setListener(
                    ConfirmDialogListener(
                        this@HousingListActivity,
                        getString(R.string.tysh_know),
                        object : BooleanConfirmAndCancelListener {
                            override fun onConfirm(o: Any?): Boolean = true
                            override fun onCancel(o: Any?): Boolean = true
                        }
                    )
                )
                .setCancelable(false).build().show(this@HousingListActivity)
        }else {
            presenter?.loadLicense(true)
        }
    }

    private fun loadData() {
        presenter?.loadStore()
    }

    /**
     * Any failed request ends up here, including a failed room page. It clears the loading dialog,
     * the load-more footer and the refresh spinner together, so none of them stays stuck.
     */
    override fun showErrorMessage(code: Int, message: String) {
        hideLoading()
        loadMoreListener?.setLoading(false)
        swipeLayout?.isRefreshing = false
        showToast(message)
    }

    /**
     * Tries to keep the same floor selected across refreshes by matching floorId, but only when a
     * floor was chosen before (index not -1). For example, with B selected at index 1 and a new
     * list [A, C, B], B is found at index 2 and page 1 of B is requested. If B is gone and the
     * list is [A, C], index 1 is still in range, so C becomes selected. If the list is [A], index
     * 1 is out of range, so the last floor, A, is selected. On first load, index -1 becomes 0.
     */
    override fun showFloors(list: ArrayList<HotelFloorBean>?) {
        swipeLayout?.isRefreshing = false
        if (list != null && list.isNotEmpty()) {
            contentLayout!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.GONE
            // The same list object given to floorAdapter is refilled, and notifyDataSetChanged
            // then redraws it.
            floorBeans.clear()
            floorBeans.addAll(list)
            var i = 0
            for (floorBean in list) {
                if (floorBean.floor == floorId) {
                    if (selectedFloorIndex != -1) {
                        selectedFloorIndex = i
                        floorAdapter!!.notifyDataSetChanged()
                        floorAdapter!!.setSelectedPosition(selectedFloorIndex)
                        presenter?.loadRoomPage(projectId, floorId, 20, 1)
                        // Returning early skips the fallback selection below, because the matched
                        // floor already has its page-1 request.
                        return
                    }
                }
                i++
            }

            if (selectedFloorIndex >= 0 && selectedFloorIndex < list.size) {
                floorId = list.get(selectedFloorIndex).floor
                floorAdapter!!.notifyDataSetChanged()
                floorAdapter!!.setSelectedPosition(selectedFloorIndex)
            } else if (selectedFloorIndex < 0) {
                selectedFloorIndex = 0
                floorId = list.get(selectedFloorIndex).floor
                floorAdapter!!.notifyDataSetChanged()
                floorAdapter!!.setSelectedPosition(selectedFloorIndex)
            } else {
                selectedFloorIndex = list.size - 1
                if (selectedFloorIndex < 0) {
                    selectedFloorIndex = 0
                }
                floorId = list.get(selectedFloorIndex).floor
                floorAdapter!!.notifyDataSetChanged()
                floorAdapter!!.setSelectedPosition(selectedFloorIndex)
            }
            // Each fallback branch above sets floorId before this line, so page 1 is always
            // requested for the floor now highlighted.
            presenter?.loadRoomPage(projectId, floorId, 20, 1)
        } else {
            // With no floors, both lists are cleared, the content is hidden and the empty view is
            // shown.
            floorBeans.clear()
            roomBeans.clear()
            contentLayout!!.visibility = View.GONE
            emptyView!!.visibility = View.VISIBLE
        }
    }

    /**
     * A pageNo above 1 appends to the collected rooms; page 1 replaces them. For example, page 2
     * with 20 rooms after a first page of 20 gives 40 rooms. An empty reply still updates
     * roomWraps, and so hasMore, but it refreshes the adapter only when no rooms are shown, so an
     * empty later page leaves the list as it is.
     */
    override fun showRoomList(roomWraps: RoomWraps) {
        hideLoading()
        loadMoreListener?.setLoading(false)
        this.roomWraps = roomWraps
        if (roomWraps.roomRes.isNotEmpty()) {
            if (this.roomWraps.pageNo > 1) {
                roomBeans.addAll(roomWraps.roomRes)
            } else {
                this.roomBeans.clear()
                this.roomBeans.addAll(roomWraps.roomRes)
            }
            roomAdapter?.updateData(this.roomBeans, this.roomWraps)
        } else {
            if (roomBeans.isEmpty()) {
                roomAdapter?.updateData(this.roomBeans, this.roomWraps)
            }
        }

    }

    override fun showStore(storeBean: StoreBean?) {
        // A null store is ignored. projectId is then not set and no further requests are made.
        storeBean ?: return
        this.projectId = storeBean.projectId
        val storeNameTv = findViewById<TextView>(R.id.tvStore)
        storeNameTv.text = storeBean.hotelName

        // These four requests are independent, and their replies can arrive in any order. That is
        // why both showBrandContact and showLicense fill in the banner text, each using whatever
        // the other has already stored.
        presenter?.updateBrandContact(projectId, "ROOM_CREATE_PERMIT")
        presenter?.loadOverview(projectId)
        presenter?.loadLicense(false)
        loadFloors()
    }

    override fun showRoom(roomBean: RoomBean?) {
        roomBean ?: return
        val bundle = Bundle()
        // The room is passed to the device list as a Serializable extra under "roomBean", with
        // request code 1 so a successful return reloads the page.
        bundle.putSerializable("roomBean", roomBean)
        Router.open(PageIntent(this, "hotel_device_list").putExtras(bundle).setRequestCode(1))
    }

    /**
     * The banner text is written here only if a license is already known. A count of 1 to 10 uses
     * the amber low-stock text and 0 uses the red run-out text; any other count leaves the text
     * unchanged.
     */
    override fun showBrandContact(brandContactBean: BrandContactBean) {
        this.brandContactBean = brandContactBean

        if (licenseBean != null) {
            if (licenseBean!!.remainingQuantity > 0 && licenseBean!!.remainingQuantity <= 10) {
                findViewById<TextView>(R.id.tv_tip).setTextColor(getResources().getColor(R.color.color_faad14))
                findViewById<TextView>(R.id.tv_tip).setText(getString(R.string.tysh_room_assets_Insufficient_tip, brandContactBean.contact))
            } else if (licenseBean!!.remainingQuantity == 0) {
                findViewById<TextView>(R.id.tv_tip).setTextColor(getResources().getColor(R.color.color_ff4d4f))
                findViewById<TextView>(R.id.tv_tip).setText(getString(R.string.tysh_room_assets_run_out_tip, brandContactBean.contact))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the add-room page and the device-list page are opened with code 1, so an OK result
        // from either restarts the full load from the store.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }

    private fun loadFloors() {
        // Uses !! on presenter, so this must only run after initPresenter. Here it is reached
        // through showStore, which is a presenter callback.
        presenter!!.loadFloors(projectId)
    }

    /**
     * The count and icon always update: the inquire icon for counts above 0, the warning icon
     * otherwise. The banner follows the count. For 1 to 10 it is amber; for 0 it is red; for
     * anything else it is hidden. The amber and red banners appear only while "brand_tel_display"
     * is true, which is its default until the close button sets it to false. For example, 5 gives
     * amber, 0 gives red, and 25 hides the banner.
     */
    override fun showLicense(licenseBean: LicenseBean) {
        this.licenseBean = licenseBean
        findViewById<TextView>(R.id.tvPermissionNum).setText(licenseBean.remainingQuantity.toString())
        if (licenseBean.remainingQuantity > 0) {
            findViewById<ImageView>(R.id.iv_license_tip).setImageResource(R.drawable.license_inquire_icon)
        } else {
            findViewById<ImageView>(R.id.iv_license_tip).setImageResource(R.drawable.license_warning_icon)
        }

        if (licenseBean.remainingQuantity > 0 && licenseBean.remainingQuantity <= 10) {
            val isDispTip: Boolean = PreferencesUtil.getBoolean("brand_tel_display", true)
            if (isDispTip) {
                val rlWaringTip = findViewById<RelativeLayout>(R.id.rl_warning_tip)
                rlWaringTip.visibility = View.VISIBLE
                // The contact text is set only if the brand contact has already arrived. Otherwise
                // showBrandContact fills it in later.
                if (brandContactBean != null) {
                    findViewById<TextView>(R.id.tv_tip).setTextColor(getResources().getColor(R.color.color_faad14))
                    findViewById<TextView>(R.id.tv_tip).setText(getString(R.string.tysh_room_assets_Insufficient_tip, brandContactBean!!.contact))
                }

                warningPlaceholder?.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_warning_tip).setBackgroundResource(R.color.color_fff7e6)
                findViewById<ImageView>(R.id.iv_tip_icon).setImageResource(R.drawable.icon_license_tip)
                findViewById<Button>(R.id.btn_close).setBackgroundResource(R.drawable.btn_close_tip)
            } else {
                val rlWaringTip = findViewById<RelativeLayout>(R.id.rl_warning_tip)
                rlWaringTip.visibility = View.GONE
                warningPlaceholder?.visibility = View.GONE
            }
        } else if (licenseBean.remainingQuantity == 0) {
            val isDispTip: Boolean = PreferencesUtil.getBoolean("brand_tel_display", true)
            if (isDispTip) {
                val rlWaringTip = findViewById<RelativeLayout>(R.id.rl_warning_tip)
                rlWaringTip.visibility = View.VISIBLE
                if (brandContactBean != null) {
                    findViewById<TextView>(R.id.tv_tip).setTextColor(getResources().getColor(R.color.color_ff4d4f))
                    findViewById<TextView>(R.id.tv_tip).setText(getString(R.string.tysh_room_assets_run_out_tip, brandContactBean!!.contact))
                }
                warningPlaceholder?.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_warning_tip).setBackgroundResource(R.color.color_fff1f0)
                findViewById<ImageView>(R.id.iv_tip_icon).setImageResource(R.drawable.icon_license_warning)
                findViewById<Button>(R.id.btn_close).setBackgroundResource(R.drawable.btn_close)
            } else {
                val rlWaringTip = findViewById<RelativeLayout>(R.id.rl_warning_tip)
                rlWaringTip.visibility = View.GONE
                warningPlaceholder?.visibility = View.GONE
            }
        } else {
            val rlWaringTip = findViewById<RelativeLayout>(R.id.rl_warning_tip)
            rlWaringTip.visibility = View.GONE

            warningPlaceholder?.visibility = View.GONE
        }
    }

    /**
     * Fills the header totals of rooms and devices for the project requested in showStore.
     */
    override fun showOverview(overviewStateBean: OverviewStateBean) {
        findViewById<TextView>(R.id.tvRoomNo).setText(overviewStateBean.room_total.toString())
        findViewById<TextView>(R.id.tvDeviceNo).setText(overviewStateBean.device_total.toString())

    }

    /**
     * The dialog message reads the contact from the stored field rather than from the argument,
     * and falls back to an empty string when no contact has been stored.
     */
    override fun saveBrandContact(brandContactBean: BrandContactBean) {
        val phone = this.brandContactBean?.contact ?: ""
        val brandContactBean = ConfirmDialogBean(
            this@HousingListActivity,
            getString(R.string.tysh_room_create_assest),
            getString(R.string.tysh_room_assets_run_out, phone),
            true
        )
        ConfirmDialog.Builder.create().setData(brandContactBean)
            .setListener(
                ConfirmDialogListener(
                    this@HousingListActivity,
                    getString(R.string.tysh_know),
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(o: Any?): Boolean = true
                        override fun onCancel(o: Any?): Boolean = true
                    }
                )
            )
            .setCancelable(false).build().show(this@HousingListActivity)
    }

    /**
     * Hides any loading dialog left open by a pending request and notifies the presenter. The !!
     * relies on onCreate having created the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
        presenter!!.onDestroy()
    }

    companion object {
        /**
         * Log tag used by every L.d call in this activity.
         */
        private const val TAG = "HoursingListActivity"
    }
}
