/*
 * Shows one room's devices as a swipe-to-refresh tab pager, with one tab for all devices and one
 * tab per category, and lets the room be edited from the title. onCreate reads the room from the
 * intent, then builds the toolbar and views before asking the presenter for devices. The presenter
 * answers through showDevices, showErrorMessage or showRoom. showDevices regroups the list and
 * rebuilds the fragment and type lists that the inner adapter reads. Editing runs from a title tap
 * to loadRoom, then showRoom, the "hotel_room_add" route, and finally onActivityResult, which
 * retitles and reloads.
 */
package com.tuya.hotel.housing.manage.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.housing.manage.bean.DeviceBean
import com.tuya.hotel.housing.manage.bean.DeviceTypeBean
import com.tuya.hotel.housing.manage.contract.RoomDeviceContract
import com.tuya.hotel.housing.manage.view.CustomSwipeToLoadLayout
import com.tuya.hotel.housing.manage.view.IChildCanScrollCheckListener
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.sdk.security.SecuredStore
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener

import unnamed.R
import unnamed.BaseActivity
import unnamed.LoadingDialog
import unnamed.MicroContext
import unnamed.PageIntent
import unnamed.Router
import unnamed.RoomDevicePresenter
import unnamed.ViewClickHelper

internal class RoomActivity : BaseActivity(), RoomDeviceContract.View {

    companion object {
        /**
         * Request code for the room editor opened by showRoom. onActivityResult reloads only when
         * a result comes back with this code and RESULT_OK.
         */
        const val REQ_UPDATE_ROOM = 1
    }

    //view
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var emptyView: View? = null
    private var recyclerView: RecyclerView? = null
    private var listRecyclerView: RecyclerView? = null
    private var swipeLayout: CustomSwipeToLoadLayout? = null

    //data
    private var roomBean: RoomBean? = null
    private var devices = arrayListOf<DeviceBean>()

    /**
     * Maps each category name to its devices in insertion order. The "all" entry, put first,
     * becomes tab 0, and categories follow in first-seen order.
     */
    private val devicesByCategory = linkedMapOf<String, ArrayList<DeviceBean>>()
    private var currentDevices = arrayListOf<DeviceBean>()
    private val categoryCounts = hashMapOf<String, Int>()
    /**
     * Holds tab labels and counts, one per key of devicesByCategory and in the same order. The tab
     * views index into this list by position.
     */
    private var deviceTypes = arrayListOf<DeviceTypeBean>()
    /**
     * Holds the pager's pages, parallel to deviceTypes; getItem and getCount read this list
     * directly.
     */
    private var deviceFragments = arrayListOf<DeviceFragment>()
    /**
     * Deferred so the adapter, and with it supportFragmentManager, is touched only on first use in
     * initViews, not during construction.
     */
    private val adapterLazy = lazy { DeviceFragmentAdapter(supportFragmentManager) }
    private var presenter: RoomDeviceContract.Presenter = RoomDevicePresenter(this, this)


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_room)
        // The room must be read first, because the toolbar title and the device request both use
        // roomBean.
        loadRoomBean()
        initToolbar()
        // Views come before loadDevices so that results find the pager and tabs. They also come
        // before initSwipeRefreshLayout, which needs the swipeLayout assigned here.
        initViews()
        loadDevices()
        initSwipeRefreshLayout()
    }

    private fun initSwipeRefreshLayout() {
        swipeLayout?.refreshCompleteDelayDuration = 1000
        swipeLayout?.isRefreshing = false
        // Pulling down reloads the whole device list. Load more is switched off just below.
        swipeLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                L.d("HoursingListActivity", "initSwipeREfreshLayout")
                loadDevices()
            }
        })
        swipeLayout?.setLoadMoreEnabled(false)
        swipeLayout?.isLoadingMore = false
        swipeLayout?.setChildScrollListener(object : IChildCanScrollCheckListener {
            // Returns false when there is no adapter or no pages. Otherwise it asks the fragment
            // at the current page, so the check follows whichever tab is shown; getItem here
            // returns the existing entry of deviceFragments, not a new fragment.
            override fun canChildScrollUp(): Boolean {
                val pagerAdapter = viewPager?.adapter as? FragmentStatePagerAdapter
                return if (pagerAdapter != null && viewPager != null
                    && viewPager!!.currentItem >= 0 && pagerAdapter.count > 0) {
                    (pagerAdapter.getItem(viewPager!!.currentItem) as? DeviceFragment)?.canScrollUp() ?: false
                } else {
                    false
                }
            }
        })
    }

    private fun loadRoomBean() {
        // Without extras, or without a RoomBean under "roomBean", roomBean stays null. The title
        // is then left unset, and device and room requests use room id 0.
        intent.extras?.let {
            roomBean = it.getSerializable("roomBean") as? RoomBean
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar.findViewById<View>(R.id.v_title_down_line)?.setBackgroundResource(
            R.color.state_color_F2F2F2
        )
        initLeftMenuIcon(View.OnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            onBackPressed()
        }).setImageResource(R.drawable.icon_back)
        // For example, roomNo 101 and type Suite give the title "101 Suite".
        roomBean?.let { setToolbarTitle("${it.roomNo} ${it.roomTypeName}") }
        toolbar?.findViewById<View>(R.id.toolbar_title)?.let {
            (it as? TextView)?.run {
                // Puts an edit icon at the title's right end with 24 px padding, so the title acts
                // as the edit entry.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_room_edit, 0)
                compoundDrawablePadding = 24
                ViewClickHelper.setClickListener(this, View.OnClickListener { view ->
                    ViewTrackerAgent.onClick(view)
                    // Needs both the helper service and a current store; if either is missing, the
                    // tap does nothing. The presenter's answer arrives in showRoom.
                    val service = MicroContext.getServiceManager().getService(HotelHelperService::class.java.name) as HotelHelperService?
                    service?.let {
                        val projectBean = it.getStoreHelper(SecuredStore.mContext).getCurrentStore()

                        projectBean?.let { project ->
                            presenter.loadRoom(project.projectId, roomBean?.roomId ?: 0L)
                        }
                    }
                })
            }
        }

    }

    private fun initViews() {
        swipeLayout = findViewById(R.id.swipe_layout_container)

        // Inflated without a parent, then added to the swipe layout and set as its target view, so
        // the tabs and pager sit inside the refresh container.
        val mDeviceListLayout = LayoutInflater.from(this).inflate(R.layout.activity_room_device, null)
        emptyView = mDeviceListLayout.findViewById(R.id.emptyView)
        swipeLayout?.addView(mDeviceListLayout)
        swipeLayout?.setTargetView(mDeviceListLayout)
        swipeLayout?.setLoadMoreEnabled(false)
        tabLayout = mDeviceListLayout.findViewById(R.id.tab_device_layout)
        viewPager = mDeviceListLayout.findViewById(R.id.room_viewPager)
        // First access of deviceFragmentAdapter, which creates it through adapterLazy.
        viewPager?.adapter = deviceFragmentAdapter
        tabLayout?.setupWithViewPager(viewPager)
    }

    fun loadDevices() {
        presenter.loadDevices(roomBean?.roomId ?: 0L)
    }

    override fun showDevices(deviceList: ArrayList<DeviceBean>) {
        // Stops the refresh spinner for both empty and non-empty results.
        swipeLayout?.isRefreshing = false
        // An empty list only shows the empty view. Devices, tabs and fragments from an earlier
        // load stay as they were.
        if (deviceList.isEmpty()) {
            setEmptyViewVisible(true)
        } else {
            L.d("RoomActivity", "onDeviceList")

            setEmptyViewVisible(false)
            devices.clear()
            devices.addAll(deviceList)
            devicesByCategory.clear()
            // The "all" entry holds the whole received list and is inserted before any category,
            // so it is always the first key.
            devicesByCategory.put(getString(R.string.tysh_device_category_all), deviceList)
            // Example: lamp A, lock B and lamp C give the keys all [A,B,C], lamp [A,C] and lock
            // [B].
            deviceList.forEach {deviceBean ->
                val categoryDevices = devicesByCategory[deviceBean.categoryName] ?: arrayListOf()
                categoryDevices.add(deviceBean)
                devicesByCategory[deviceBean.categoryName] = categoryDevices
            }
            deviceTypes.clear()
            // For that example this yields the types all(3), lamp(2) and lock(1), in map order.
            devicesByCategory.keys.forEach { key->
                DeviceTypeBean().let { bean ->
                    bean.type = key
                    bean.size = devicesByCategory[key]?.size ?: 0
                    deviceTypes.add(bean)
                }
            }
            // deviceTypes[0] always exists because the "all" key is present, so currentDevices
            // becomes the full list.
            currentDevices = devicesByCategory[deviceTypes[0].type] as ArrayList<DeviceBean>
            // Fresh fragments are built on each load, each given the device list of its type.
            deviceFragments.clear()
            deviceTypes.forEach {
                deviceFragments.add(DeviceFragment().withDevices(devicesByCategory[it.type] as ArrayList<DeviceBean>))
            }
            deviceFragmentAdapter.notifyDataSetChanged()
            // Custom tab views are set after notifyDataSetChanged, because setupWithViewPager
            // makes the TabLayout rebuild its tabs from the adapter on that change.
            for (i in 0 until (deviceFragmentAdapter.count)) {
                tabLayout?.getTabAt(i)?.run {
                    customView = deviceFragmentAdapter.createTabView(i, tabLayout)
                }
            }
            // Selected tabs get the selected state and white text, and unselected tabs get gray
            // text. This matches the colors createTabView gives tab 0 and the other tabs.
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    L.d("RoomActivity", "onTabSelected")
                    tab?.run {
                        customView?.run {
                            val mTypeLayout: LinearLayout? = findViewById(R.id.ll_type)
                            mTypeLayout?.run {
                                isSelected = true
                            }
                        }
                        customView?.run {
                            val textView: TextView? = findViewById(R.id.tv_device_type)
                            textView?.run {
                                setTextColor(this@RoomActivity.resources.getColor(R.color.white))
                            }
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    L.d("RoomActivity", "onTabUnselected")
                    tab?.run {
                        customView?.run {
                            val mTypeLayout: LinearLayout? = findViewById(R.id.ll_type)
                            mTypeLayout?.run {
                                isSelected = false
                            }
                        }
                        customView?.run {
                            val textView: TextView? = findViewById(R.id.tv_device_type)
                            textView?.run {
                                setTextColor(this@RoomActivity.resources.getColor(R.color.color_717273))
                            }
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
            // Returns to the all tab and scrolls the tab strip to its start, so the first tab,
            // which createTabView made white, is the one shown.
            viewPager?.currentItem = 0
            tabLayout?.scrollTo(0,0)
        }
    }


    override fun showErrorMessage(msg: String) {
        // Leaves previously loaded device data in place but shows the empty view along with the
        // message.
        swipeLayout?.isRefreshing = false
        showToast(msg)
        setEmptyViewVisible(true)
    }

    override fun showRoom(bean: RoomBean?) {
        // Dismisses a loading dialog if one is showing, even when bean is null.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
        bean?.let {
            // Opens the add route in edit mode with this room. HousingManageApp sends that action
            // to RoomManageActivity for a result under REQ_UPDATE_ROOM.
            val bundle = Bundle()
            bundle.putSerializable("roomBean", bean)
            bundle.putBoolean("isEdit", true)
            val request = PageIntent(this, "hotel_room_add")
                .putExtras(bundle)
                .setRequestCode(REQ_UPDATE_ROOM)
            Router.open(request)
        }
    }

    private fun setEmptyViewVisible(visible: Boolean) {
        if (visible) {
            emptyView?.visibility = View.VISIBLE
            listRecyclerView?.visibility = View.GONE
            recyclerView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.GONE
            listRecyclerView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 更新房间，根据roomId重新加载设备
        if (requestCode == REQ_UPDATE_ROOM && resultCode == Activity.RESULT_OK) {
            data?.run {
                // The title changes only if the editor returned an "editRoomBean"; the devices
                // reload after any RESULT_OK either way.
                val editRoom: RoomBean? = getSerializableExtra("editRoomBean") as? RoomBean?
                editRoom?.let {
                    setToolbarTitle("${it.roomNo} ${it.roomTypeName}")
                }
            }
            loadDevices()
        }
    }

    override fun onBackPressed() {
        // Always reports RESULT_OK to the starting activity, whether or not anything here changed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Must stay declared after adapterLazy, since the delegate reference is read when this
     * initializer runs in declaration order.
     */
    private val deviceFragmentAdapter by adapterLazy
    /**
     * Serves pages from deviceFragments and builds tab views from deviceTypes, both filled by
     * showDevices.
     */
    inner class DeviceFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return deviceFragments[position]
        }

        override fun getCount(): Int {
            return deviceFragments.size
        }

        /**
         * Builds a tab label such as "lamp(2)". Tab 0 starts white because showDevices selects
         * page 0, and the rest start gray.
         */
        fun createTabView(position: Int, parent: ViewGroup?): View {
            val tabView = LayoutInflater.from(SecuredStore.mContext).inflate(R.layout.item_device_type, parent, false)
            val mTypeLayout: LinearLayout? = tabView.findViewById(R.id.ll_type)
            val textView: TextView = tabView.findViewById(R.id.tv_device_type)
            textView.run {
                setText(deviceTypes[position].type + "(" + deviceTypes[position].size + ")")
                if (position == 0) setTextColor(this@RoomActivity.resources.getColor(R.color.white))
                else setTextColor(this@RoomActivity.resources.getColor(R.color.color_717273))
            }
            return tabView
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged recreate all pages, so
         * a reload shows the new fragments instead of cached ones.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }
}
