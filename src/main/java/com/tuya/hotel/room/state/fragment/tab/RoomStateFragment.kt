/*
 * Shows the current hotel store's rooms and their orders on a calendar view, with search, add-room
 * and checkout actions. Loading goes through RoomStatePresenter, which reports back through the
 * RoomStateContract.View overrides here: room list, empty state, error, license, brand contact and
 * cleaned room. Nothing loads until initCalendarOnce runs, because loadStoreState returns early
 * while calendarInitialized is false. Refresh and role-change events arrive over the event bus
 * between onCreate and onDestroy and reload the rooms. projectId and canManage are shared state,
 * written on each load and read by later callbacks.
 */
package com.tuya.hotel.room.state.fragment.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.base.BaseHotelFragment
import com.tuya.hotel.room.personal.api.bean.HotelUser
import com.tuya.hotel.room.state.activity.SearchActivity
import com.tuya.hotel.room.state.bean.BrandContactBean
import com.tuya.hotel.room.state.bean.LicenseBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.event.RefreshRoomStateEvent
import com.tuya.hotel.room.state.mvp.contract.RoomStateContract
import com.tuya.hotel.room.state.view.calendar.TyCalendarView
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import kotlinx.coroutines.launch
import unnamed.ConfirmDialogBean
import unnamed.ConfirmDialogListener
import unnamed.ContextUtils
import unnamed.ConfirmDialog
import unnamed.LoadingDialog
import unnamed.LogUtils
import unnamed.OrderEntity
import unnamed.PageIntent
import unnamed.PreferenceHelper
import unnamed.R
import unnamed.UserRoleChangeEvent
import unnamed.Router
import unnamed.RoomListFactory
import unnamed.RoomOrders
import unnamed.RoomStatePresenter
import unnamed.ServiceManager
import unnamed.StatusBarHelper
import unnamed.RefreshRoomStateModel

class RoomStateFragment : BaseHotelFragment(), RefreshRoomStateEvent, RoomStateContract.View {

    /**
     * Looked up by class name from ServiceManager and cast on first use; the helpers below are
     * also lazy and use requireContext, so they must first be touched while the fragment is
     * attached.
     */
    private val hotelHelperService by lazy {
        ServiceManager.getInstance().getService(HotelHelperService::class.java.name) as HotelHelperService
    }
    private val storeHelper by lazy { hotelHelperService.getStoreHelper(requireContext()) }
    private val userRoleHelper by lazy { hotelHelperService.getUserRoleHelper(requireContext()) }
    /**
     * The presenter receives this fragment as its View, so its results come back through the
     * override methods below.
     */
    private val presenter by lazy { RoomStatePresenter(requireContext(), this) }

    /**
     * Set by loadStoreState from the "hotel_room_manage" role; hideLoading passes it to showEmpty
     * so the empty state can depend on whether the user may add rooms.
     */
    private var canManage = false

    /**
     * 是否初始化过日历
     */
    private var calendarInitialized: Boolean = false

    /**
     * Stays empty until a store has been loaded, so showRoomCleaned before any load would pass an
     * empty id.
     */
    private var projectId = ""
    private var developerUid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextUtils.init(activity?.application)
        developerUid = loadDeveloperUid()
        // Paired with the unregister in onDestroy; the onEvent methods can fire at any time in
        // between.
        TuyaSmartSdk.getEventBus().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.state_fragment_state_room, container, false)
        StatusBarHelper.setup(view, context)
        return view
    }

    override fun getPageName(): String {
        return RoomStateFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d("AAA", "onViewCreated----------------")
        //搜索
        view.findViewById<View>(R.id.iv_search).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            SearchActivity.start(requireActivity())
        }
        //添加房间
        view.findViewById<View>(R.id.iv_add_room).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            addRoom()
        }
        // Pull-to-refresh reruns loadStoreState, which does nothing until initCalendarOnce has
        // run.
        view.findViewById<TyCalendarView>(R.id.calendarView).setOnRefreshListener(OnRefreshListener { loadStoreState() })
        // 在订单时间栏上点击退房
        view.findViewById<TyCalendarView>(R.id.calendarView).setOnCheckoutClickListener { order, room, checkoutOrderList ->
            showCheckoutConfirm(order, room, checkoutOrderList) // 同步房间状态需要两个id
        }
        // 向日历视图设置添加房间点击事件监听器
        view.findViewById<TyCalendarView>(R.id.calendarView).setClickAddRoomListener {
            addRoom()
        }

    }


    /**
     * Runs the guide mask and the first load once per instance. The flag is set before
     * showGuideMask, so a second call while the mask is still shown returns at once.
     */
    fun initCalendarOnce() {
        if (calendarInitialized) {
            return
        }
        calendarInitialized = true

        val calendarView = requireView().findViewById<TyCalendarView>(R.id.calendarView)
        // The callback shows the loading dialog and loads the store. It runs right away if the
        // mask was dismissed before, otherwise after the user taps the mask.
        showGuideMask(calendarView) {
            LoadingDialog.show(context, R.string.state_loading)
            loadStoreState()
        }
    }

    /**
     * Loads the room status of the selected store
     */
    private fun loadStoreState() {
        if (!calendarInitialized) return
        val store = storeHelper.getCurrentStore()
        // With no current store, this shows a network error and closes the loading dialog and the
        // pull-to-refresh spinner, so neither stays on screen.
        if (store == null) {
            showToastRes(R.string.ty_network_error)
            resetCalendarView()
            return
        }
        // Kept in a field because showRoomCleaned reloads with this value instead of reading the
        // store again.
        projectId = store.projectId
        val storeName = store.hotelName
        val textView = requireView().findViewById<TextView>(R.id.tv_store2)
        textView.text = storeName
        // 权限控制哦
        if (userRoleHelper.hasRole("hotel_room_calendar")) {
            launch {
                requireView().findViewById<TyCalendarView>(R.id.calendarView).resetScroll()
                presenter.loadRooms(projectId)
            }

            requireView().findViewById<View>(R.id.iv_search).visibility = View.VISIBLE
        } else {
            hideStateBar()
            requireView().findViewById<View>(R.id.iv_search).visibility = View.GONE
        }

        // The add-room button depends only on the manage role, independent of the calendar role
        // checked above.
        canManage = userRoleHelper.hasRole("hotel_room_manage")
        if (canManage) {
            requireView().findViewById<View>(R.id.iv_add_room).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.iv_add_room).visibility = View.GONE
        }
    }

    /**
     * On a successful load the state bar appears and the calendar binds the rooms; the loading
     * dialog is dismissed only if it is showing.
     */
    override fun showRoomList(roomList: List<RoomOrders>) {
        requireView().findViewById<View>(R.id.ll_state_bar).visibility = View.VISIBLE
        requireView().findViewById<TyCalendarView>(R.id.calendarView).showContent()
        // 绑定房间及其订单数据
        requireView().findViewById<TyCalendarView>(R.id.calendarView).bindRooms(roomList)
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    /**
     * Despite the name, this switches the calendar to its empty state, passing canManage, and
     * hides the state bar.
     */
    override fun hideLoading() {
        requireView().findViewById<View>(R.id.ll_state_bar).visibility = View.GONE
        requireView().findViewById<TyCalendarView>(R.id.calendarView).showEmpty(canManage)
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    // 无权限
    fun hideStateBar() {
        requireView().findViewById<View>(R.id.ll_state_bar).visibility = View.GONE
        requireView().findViewById<TyCalendarView>(R.id.calendarView).showNoPermission()
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    /**
     * Reloads rooms for whatever projectId the last load stored, without asking the store helper
     * again.
     */
    override fun showRoomCleaned() {
        launch {
            presenter.loadRooms(projectId)
        }
    }

    /**
     * Stops the pull-to-refresh spinner before the toast so a failed refresh does not keep
     * spinning; showToast below does the same.
     */
    override fun showError(error: String) {
        requireView().findViewById<TyCalendarView>(R.id.calendarView).stopRefreshing()
        showToast3(error)
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    override fun showToast(msg: String) {
        requireView().findViewById<TyCalendarView>(R.id.calendarView).stopRefreshing()
        showToast3(msg)
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    /**
     * A remainingQuantity of 0 or less fetches the brand contact, which ends in showAssetsRunOut.
     * For example, 0 gives the contact dialog and 3 opens the "hotel_room_add" page.
     */
    override fun showLicense(licenseBean: LicenseBean) {
        if (licenseBean.remainingQuantity <= 0) {
            launch {
                presenter.loadBrandContact()
            }
        } else {
            val intent = PageIntent(activity, "hotel_room_add")
            Router.open(intent)
        }
    }

    override fun showBrandContact(brandContactBean: BrandContactBean) {
        showAssetsRunOut(brandContactBean)
    }

    companion object {
        @JvmStatic
        fun create(): RoomStateFragment = RoomStateFragment()
    }

    /**
     * Reloads the current store, which may have changed since the last loadStoreState. The scroll
     * is reset first so the new store's rooms start from the top.
     */
    override fun onEvent(model: RefreshRoomStateModel) {
        // If there is no current store, projectId keeps its previous value and the reload below
        // uses the old project.
        storeHelper.getCurrentStore()?.let {
            projectId = it.projectId
            view?.findViewById<TextView>(R.id.tv_store2)?.text = it.hotelName
        }
        if (userRoleHelper.hasRole("hotel_room_calendar")) {
            launch {
                requireView().findViewById<TyCalendarView>(R.id.calendarView).resetScroll()
                presenter.loadRooms(projectId)
            }
        }
    }

    fun onEvent(model: UserRoleChangeEvent) {
        // Reloads only when the user has some role; loadStoreState still returns early if the
        // calendar was never initialized.
        if (userRoleHelper.hasAnyRole()) {
            loadStoreState()
        }
    }

    /**
     * Non-cancelable notice with a single acknowledge button; the brand contact is formatted into
     * the message and both callbacks return true.
     */
    fun showAssetsRunOut(brandContactBean: BrandContactBean) {
        //提示框
        val header = getString(R.string.tysh_room_create_assest)
        val content = ContextUtils.formatString(R.string.tysh_room_assets_run_out, brandContactBean.contact)
        val bean = ConfirmDialogBean(requireContext(), header, content, true)
        ConfirmDialog.Builder.create()
                .setData(bean)
                .setListener(ConfirmDialogListener(requireContext(), getString(R.string.tysh_know), object:BooleanConfirmAndCancelListener{
                    override fun onCancel(eventModel: Any?): Boolean {
                        return true
                    }

                    override fun onConfirm(eventModel: Any?): Boolean {
                        return true
                    }

                }))
                .setCancelable(false)
                .build()
                .show(requireContext())
    }





    /**
     * Each pair in idArr holds the two Long ids that syncRoomStatus takes.
     */
    private fun showCheckoutConfirm(orderEntity: OrderEntity, bean: RoomBean, idArr: ArrayList<Pair<Long, Long>>) {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                getString(R.string.state_tip),
                getString(R.string.state_msg_clean_room),
                getString(R.string.state_ok),
                getString(R.string.state_no), object : FamilyDialogUtils.ConfirmAndCancelListener {

            override fun onCancel() { // 好的，清洁房间
                // 点击继续退房的时候可以跳转退房页面
                requireView().findViewById<TyCalendarView>(R.id.calendarView).openCheckInDetail(orderEntity, bean)

            }

            override fun onConfirm() { // 没有清洁房间，修改房间状态
                LoadingDialog.show(context, R.string.state_loading)
                // Launches one coroutine per pair while the loading dialog is shown once; with
                // three pairs, three syncRoomStatus calls start independently.
                for (pair in idArr) {
                    launch {
                        presenter.syncRoomStatus(pair.first, pair.second)
                    }
                }
            }
        })
    }

    // 日历界面显示新功能提示
    private fun showGuideMask(calendarView: TyCalendarView, function: () -> Unit) {
        // 是否需要显示提示层
        if (PreferenceHelper.get("guide_mask") == true) {
            // When the stored "guide_mask" flag is true, the mask is skipped and loading starts
            // immediately.
            function()
            return
        }

        // The mask goes on the window's decor view so it covers the whole activity; if that view
        // is not a ViewGroup, nothing is added.
        val decorView = activity?.window?.decorView
        val group = decorView as? ViewGroup

        val guideMask = LayoutInflater.from(activity).inflate(R.layout.state_guide_mask, null, false)
        guideMask.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // 用户点击后不再显示提示层
            group?.removeView(guideMask)
            // The flag is stored before loading, so later calls take the early return above.
            PreferenceHelper.put("guide_mask", true)
            calendarView.clearRooms() // 清除假数据
            function()
        }

        group?.addView(guideMask)
        // Sample rooms from RoomListFactory are shown under the mask and cleared on tap before the
        // real load.
        calendarView.showContent()
        calendarView.bindRooms(RoomListFactory.createRoomList())
    }

    private fun resetCalendarView() {
        LoadingDialog.dismiss()
        // Uses safe calls on view, so this does not throw when the fragment has no view.
        view?.findViewById<TyCalendarView>(R.id.calendarView)?.stopRefreshing()
    }

    fun addRoom() {
        launch {
            // Reads the store inside the coroutine; the local projectId shadows the field, so this
            // path leaves the field unchanged.
            val store = storeHelper.getCurrentStore()
            if (store == null) {
                showToastRes(R.string.ty_network_error)
                return@launch
            }
            val projectId = store.projectId
            // The license result comes back through showLicense, which decides between the add
            // page and the run-out dialog.
            presenter.loadLicense(projectId, "ROOM_CREATE_PERMIT")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSmartSdk.getEventBus().unregister(this)
        presenter.onDestroy()
        // Besides unregistering and releasing the presenter, this clears the helpers' current
        // store and roles.
        storeHelper.clearCurrentStore()
        userRoleHelper.clearRoles()
    }

    fun loadDeveloperUid(): String {
        // Parses the stored "hotelUser" JSON and falls back to an empty string when no user parses
        // or it has no developerUid.
        val user = JSON.parseObject(PreferencesUtil.getString("hotelUser"), HotelUser::class.java)
        return user?.developerUid ?: ""
    }


}
