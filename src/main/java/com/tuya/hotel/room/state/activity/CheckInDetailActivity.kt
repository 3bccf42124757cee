/*
 * Shows the detail of one check-in order for a room, as one or two pager pages built from the
 * order's PMS and app parts. onCreate reads the current store and the order and room extras, then
 * sets up the toolbar and the pager. Parallel arrays indexed by pager position hold each page's
 * title, fragment, PMS flag and check-in status. A toolbar Edit action opens the current
 * fragment's add-order flow, and a RefreshOrderModel event reloads every page.
 */
package com.tuya.hotel.room.state.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.common.api.helper.IHotelStoreHelper
import com.tuya.hotel.room.state.bean.OrderBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.event.RefreshOrderEvent
import com.tuya.hotel.room.state.ext.PageChangeListener
import com.tuya.hotel.room.state.fragment.OrderDetailFragment
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.uispecs.component.ScrollViewPager
import com.tuya.smart.uispecs.component.tab.PagerTab
import kotlin.jvm.JvmStatic
import unnamed.BaseActivity
import unnamed.CheckInPagerAdapter
import unnamed.OrderEntity
import unnamed.RefreshOrderModel
import unnamed.R
import unnamed.ServiceManager
import unnamed.setPageChangeListenerExt

class CheckInDetailActivity : BaseActivity(), RefreshOrderEvent {

    private var store: StoreBean? = null
    private var order: OrderEntity? = null
    private var room: RoomBean? = null
    /**
     * Looked up on first use, which is loadIntentData during onCreate, so the helper is built with
     * a live activity as its argument.
     */
    private val storeHelperLazy = lazy {
        ServiceManager.getInstance().getService<HotelHelperService>(HotelHelperService::class.java.name)
            .let {
                it.getStoreHelper(this)
            }
    }
    private val storeHelper: IHotelStoreHelper
        get() = storeHelperLazy.value

    /**
     * These four arrays are filled together in setupViewPager and share length and order. Pager
     * position i reads index i in each of them.
     */
    private var tabTitles: Array<String> = arrayOf()
    private var fragments: Array<OrderDetailFragment> = arrayOf()
    private var pmsPages: Array<Boolean> = arrayOf()
    private var checkinStatuses: Array<Int?> = arrayOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.state_activity_check_in_detail)

        // Registered before any pages exist. onEvent only walks fragments, so an event that
        // arrives with no pages does nothing.
        TuyaSmartSdk.getEventBus().register(this)
        loadIntentData()
        setupToolbar()
        setupViewPager()
    }

    private fun loadIntentData() {
        store = storeHelper.getCurrentStore()
        // finish() does not stop onCreate. When the store is missing, order and room stay null and
        // setupViewPager skips all of its work.
        if (store == null) {
            finish()
            return
        }
        // Keys must match those written in start. A missing or wrongly typed extra becomes null
        // through the safe cast.
        order = intent?.getSerializableExtra("order") as? OrderEntity
        room = intent?.getSerializableExtra("room") as? RoomBean
        if (order == null || room == null) {
            finish()
        }
    }

    private fun setupToolbar() {
        initToolbar()
        hideTitleDivider()
        initLeftMenuIcon(View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            onBackPressed()
        }).apply {
            setImageResource(R.drawable.state_add_order_cancel)
        }
        // The right text is the Edit action. Its visibility on each page is set by the page
        // listener in setupViewPager.
        initRightText(View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            updateCurrentFragmentRoom()
        }).apply {
            setTextColor(resources.getColor(R.color.state_color_FF107EF7))
            text = context.getString(R.string.state_edit)
        }
    }

    private fun setupViewPager() {
        if (order != null && room != null) {
            findViewById<TextView>(R.id.tvRoomType).apply {
                // Shows the room type and then the room number, e.g. "Deluxe 302".
                text = String.format("%s %s", room!!.roomType, room!!.roomNo)
                if (store != null) {
                    // Qualified with the activity because inside apply, this refers to the
                    // room-type TextView.
                    this@CheckInDetailActivity.findViewById<TextView>(R.id.tvStore).text = store!!.hotelName
                }
            }

            order?.run {
                // Both parts present gives two tabs, PMS first and then app. The second factory
                // flag matches that page's pmsPages entry, and the third flag is false only in
                // this branch.
                if (this.pmsOrder != null && this.appOrder != null) {
                    tabTitles = arrayOf("${pmsOrder!!.source} ${getString(R.string.state_order)}", "${appOrder!!.source} ${getString(R.string.state_order)}")
                    fragments = arrayOf(OrderDetailFragment.newInstance(pmsOrder!!, true, false), OrderDetailFragment.newInstance(appOrder!!, false, false))
                    pmsPages = arrayOf(true, false)
                    checkinStatuses = arrayOf(pmsOrder!!.checkinStatus, appOrder!!.checkinStatus)
                    // Leaves run early so the tab strip stays visible; the single-order branches
                    // fall through to the line that hides it.
                    return@run
                }

                // Reached whenever the two-order branch did not return. So the tab strip is also
                // hidden when neither order exists and all four arrays stay empty.
                if (this.pmsOrder != null) {
                    tabTitles = arrayOf("${pmsOrder!!.source} ${getString(R.string.state_order)}")
                    fragments = arrayOf(OrderDetailFragment.newInstance(pmsOrder!!, true, true))
                    pmsPages = arrayOf(true)
                    checkinStatuses = arrayOf(pmsOrder!!.checkinStatus)
                } else if (this.appOrder != null) {
                    tabTitles = arrayOf("${appOrder!!.source} ${getString(R.string.state_order)}")
                    fragments = arrayOf(OrderDetailFragment.newInstance(appOrder!!, false, true))
                    pmsPages = arrayOf(false)
                    checkinStatuses = arrayOf(appOrder!!.checkinStatus)
                }
                // a single order needs no tabs
                findViewById<PagerTab>(R.id.pager_tab).visibility = View.GONE
            }

            // With no orders, the adapter gets empty arrays and the pager shows no pages.
            val pagerAdapter = CheckInPagerAdapter(supportFragmentManager, tabTitles, fragments)
            findViewById<ScrollViewPager>(R.id.viewpager_scroll).adapter = pagerAdapter
            findViewById<PagerTab>(R.id.pager_tab).setViewPager(findViewById<ScrollViewPager>(R.id.viewpager_scroll))
            val pageListener = object : PageChangeListener {
                override fun onPageChanged(position: Int) {
                    val mRightTvTitle = toolbar.findViewById<View>(R.id.tv_right_color) as TextView
                    // The change status hides Edit on any page. Otherwise PMS pages hide it, and
                    // app pages show it in the accent colour and make it clickable. For example, a
                    // lone app order not in the change status shows a clickable Edit.
                    if (checkinStatuses[position] == OrderBean.CHECKIN_STATUS_ON_CHANGE) {
                        mRightTvTitle.visibility = View.GONE
                        return
                    } else {
                        mRightTvTitle.visibility = View.VISIBLE
                    }
                    if (pmsPages[position]) {
                        mRightTvTitle.visibility = View.GONE
                    } else {
                        mRightTvTitle.visibility = View.VISIBLE
                        mRightTvTitle.setTextColor(resources.getColor(R.color.state_color_FF107EF7))
                        mRightTvTitle.isClickable = true
                    }

                }
            }
            findViewById<ScrollViewPager>(R.id.viewpager_scroll).setPageChangeListenerExt(pageListener)
            // Posted so the first page's Edit state is applied once the pager is set up. The
            // emptiness check keeps index 0 from being read on empty arrays.
            findViewById<ScrollViewPager>(R.id.viewpager_scroll).post {
                if (fragments.isNotEmpty()) {
                    pageListener.onPageChanged(0)
                }
            }
        }
    }

    private fun updateCurrentFragmentRoom() {
        // Fragments line up with pager positions because both come from the same arrays. With
        // neither order there are no pages, and Edit does nothing.
        val currentFragment = fragments.getOrNull(findViewById<ScrollViewPager>(R.id.viewpager_scroll).currentItem) ?: return
        // room is non-null here, because fragments are only filled when setupViewPager saw both
        // order and room.
        currentFragment.openAddOrder(room!!)

    }

    override fun onEvent(model: RefreshOrderModel) {
        // Every page reloads, not just the visible one, so both tabs reflect the refreshed order.
        fragments.forEach {
            it.loadDetail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels only this screen's helper; the chosen store stays cached, so a recreated screen
        // still finds it in loadIntentData.
        storeHelper.clearCurrentStore()
        // Pairs with the register call in onCreate, so the closed screen stops receiving
        // RefreshOrderModel events.
        TuyaSmartSdk.getEventBus().unregister(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, orderEntity: OrderEntity, room: RoomBean) {
            val intent = Intent(context, CheckInDetailActivity::class.java)
            intent.putExtra("order", orderEntity)
            intent.putExtra("room", room)
            context.startActivity(intent)
        }
    }
}
