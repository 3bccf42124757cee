/*
 * Hosts a two-page home screen: the room-state fragment sits at pager index 0 and the personal
 * fragment at index 1, both taken from services that ServiceManager resolves on first use. Two
 * TabViews switch the non-swipeable pager, and a PageChangeHandler restyles the tabs and, on page
 * 0, calls initCalendarOnce on the state fragment. onCreate builds the pager, wires the tabs,
 * posts an initial page-0 callback and then starts loading the user's store and roles. Store
 * errors and role errors are both shown as toasts.
 */
package com.tuya.hotel.room.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tuya.hotel.room.home.adapter.HomeTabAdapter
import com.alibaba.fastjson.JSON
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.home.view.TabView
import com.tuya.hotel.room.personal.api.RoomPersonalService
import com.tuya.hotel.room.personal.api.bean.HotelUser
import com.tuya.hotel.room.state.ext.PageChangeListener
import com.tuya.hotel.room.state.fragment.tab.RoomStateFragment
import com.tuya.hotel.room_state.api.RoomStateService
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.uispecs.component.NoScrollViewPager
import kotlin.Lazy
import kotlin.jvm.JvmStatic
import unnamed.BaseActivity
import unnamed.R
import unnamed.ServiceManager
import unnamed.RefreshRoomStateModel
import unnamed.setPageChangeListenerExt

class HomeActivity : BaseActivity() {

    companion object {
        /**
         * Starting an Activity from a non-Activity context, such as the application, needs
         * FLAG_ACTIVITY_NEW_TASK, so only that branch adds it. From an Activity, the new screen
         * joins the caller's task.
         */
        @JvmStatic
        fun start(context: Context) {
            AppMethodBeat.i(988)
            if (context is Activity) {
                val intent = Intent(context, HomeActivity::class.java)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            AppMethodBeat.o(988)
        }
    }

    /**
     * Services are looked up on first use, not at construction. The cast throws if ServiceManager
     * has no matching RoomStateService.
     */
    private val stateServiceLazy: Lazy<RoomStateService> = lazy(StateServiceProvider)
    /**
     * lazy uses its default synchronized mode, so each lookup runs at most once per activity
     * instance, and later reads return the cached service.
     */
    private val personalServiceLazy: Lazy<RoomPersonalService> = lazy(PersonalServiceProvider)

    /**
     * Resolves RoomStateService from ServiceManager by its class name.
     */
    private object StateServiceProvider : () -> RoomStateService {
        // lazy calls invoke on the first read of the value, and the result is then cached by the
        // Lazy, not here.
        override fun invoke(): RoomStateService {
            AppMethodBeat.i(996)
            val service = getStateService()
            AppMethodBeat.o(996)
            return service
        }
        
        private fun getStateService(): RoomStateService {
            AppMethodBeat.i(997)
            // The registry key is the fully qualified class name string, so the service must be
            // registered under exactly that name.
            val service = ServiceManager.getInstance().getService(RoomStateService::class.java.name) as RoomStateService
            AppMethodBeat.o(997)
            return service
        }
    }
    /**
     * Resolves RoomPersonalService from ServiceManager by its class name.
     */
    private object PersonalServiceProvider : () -> RoomPersonalService {
        override fun invoke(): RoomPersonalService {
            AppMethodBeat.i(993)
            val service = getPersonalService()
            AppMethodBeat.o(993)
            return service
        }
        
        private fun getPersonalService(): RoomPersonalService {
            AppMethodBeat.i(994)
            // Throws ClassCastException, or a null-cast exception, if nothing matching is
            // registered under RoomPersonalService's name.
            val service = ServiceManager.getInstance().getService(RoomPersonalService::class.java.name) as RoomPersonalService
            AppMethodBeat.o(994)
            return service
        }
    }

    /**
     * The first call triggers StateServiceProvider, and every later call returns the same
     * instance.
     */
    private fun getStateService(): RoomStateService {
        AppMethodBeat.i(999)
        val service = stateServiceLazy.value
        AppMethodBeat.o(999)
        return service
    }

    private fun getPersonalService(): RoomPersonalService {
        AppMethodBeat.i(1000)
        val service = personalServiceLazy.value
        AppMethodBeat.o(1000)
        return service
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(1001)
        super.onCreate(savedInstanceState)
        // Window.navigationBarColor only exists from API 21, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.navigationBarColor = resources.getColor(R.color.home_F8F8F8)
        }

        setContentView(R.layout.home_activity_home)
        // The list order fixes the page indices: 0 is room state and 1 is personal. The tab click
        // listeners, updateTabStyle and the cast in PageChangeHandler all depend on this order.
        // Both services are resolved here, so a missing service fails onCreate.
        val adapter = HomeTabAdapter(supportFragmentManager).apply {
            setFragments(
                listOf(
                    getStateService().getFragment(),
                    getPersonalService().getFragment()
                )
            )
        }
        findViewById<NoScrollViewPager>(R.id.noScrollViewPager).apply {
            // With swiping off, pages change only through the setCurrentItem calls in the tab
            // listeners below.
            setScrollEnabled(false)
        }
        findViewById<NoScrollViewPager>(R.id.noScrollViewPager)
            .setAdapter(adapter)

        findViewById<TabView>(R.id.llTabState).apply {
            val tabName = resources.getString(R.string.home_room_state)
            setTabText(tabName)
        }

        findViewById<TabView>(R.id.llTabState).setOnClickListener {
            AppMethodBeat.i(989)
            // smoothScroll is false, so the pager jumps straight to the page with no slide
            // animation.
            findViewById<NoScrollViewPager>(R.id.noScrollViewPager).setCurrentItem(0, false)
            AppMethodBeat.o(989)
        }

        findViewById<TabView>(R.id.llTabPersonal).apply {
            val tabName = resources.getString(R.string.home_room_personal)
            setTabText(tabName)
        }

        findViewById<TabView>(R.id.llTabPersonal).setOnClickListener {
            AppMethodBeat.i(990)
            findViewById<NoScrollViewPager>(R.id.noScrollViewPager).setCurrentItem(1, false)
            AppMethodBeat.o(990)
        }

        val handler = PageChangeHandler(this)
        findViewById<NoScrollViewPager>(R.id.noScrollViewPager).setPageChangeListenerExt(handler)
        // post queues the first onPageChanged(0) to run after onCreate returns. That gives the
        // state tab its focused style and runs initCalendarOnce without waiting for a page change.
        findViewById<NoScrollViewPager>(R.id.noScrollViewPager).post(InitialPageRunnable(handler))
        loadStoreAndRoles()
        AppMethodBeat.o(1001)
    }

    /**
     * Loads the signed-in user's stores, then the roles in the current store; with no store chosen
     * yet the user picks one. The screens hear of it through RefreshRoomStateModel and the role-change
     * event that the role helper sends.
     */
    private fun loadStoreAndRoles() {
        val service = ServiceManager.getInstance().getService(HotelHelperService::class.java.name) as HotelHelperService
        val storeHelper = service.getStoreHelper(this)
        // When parsing yields null, queryStores is called with an empty developer uid.
        val user = JSON.parseObject(PreferencesUtil.getString("hotelUser"), HotelUser::class.java)
        // The callback ignores its first argument and reads the current store from the helper. An
        // error takes priority, then an existing store. With neither, chooseStore asks the user,
        // and a null choice does nothing further.
        storeHelper.queryStores(user?.developerUid ?: "") { _, error ->
            val store = storeHelper.getCurrentStore()
            if (error != null) {
                showToast(error.errorMsg)
            } else if (store != null) {
                onStoreChosen(service, store)
            } else {
                storeHelper.chooseStore(this) { chosen -> chosen?.let { onStoreChosen(service, it) } }
            }
        }
    }

    private fun onStoreChosen(service: HotelHelperService, store: StoreBean) {
        // The refresh event is posted before roles are requested, so screens refresh without
        // waiting for loadRoles, and a role error only produces a toast.
        TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
        // Roles are loaded for the chosen store's projectId.
        service.getUserRoleHelper(this).loadRoles(store.projectId) { _, error ->
            error?.let { showToast(it.errorMsg) }
        }
    }

    class PageChangeHandler(private val activity: HomeActivity) : PageChangeListener {
        override fun onPageChanged(position: Int) {
            AppMethodBeat.i(992)
            // Tab styling is updated for every position, while the fragment call below applies
            // only to page 0.
            activity.updateTabStyle(position)
            // The room-state tab loads its data the first time it is shown.
            if (position == 0) {
                // Both hard casts assume the adapter is a HomeTabAdapter whose item 0 is a
                // RoomStateFragment; reordering the fragment list in onCreate would make this
                // throw.
                val pager = activity.findViewById<NoScrollViewPager>(R.id.noScrollViewPager)
                ((pager.adapter as HomeTabAdapter).getItem(0) as RoomStateFragment).initCalendarOnce()
            }
            AppMethodBeat.o(992)
        }
    }

    /**
     * Wraps the handler so the first page-0 notification can be posted to the pager's message
     * queue.
     */
    private class InitialPageRunnable(private val handler: PageChangeHandler) : Runnable {
        override fun run() {
            AppMethodBeat.i(991)
            handler.onPageChanged(0)
            AppMethodBeat.o(991)
        }
    }

    /**
     * Position 0 gives the state tab the FF9500 colour and focus icon and dims the personal tab;
     * position 1 does the reverse. Any other position leaves both tabs unchanged.
     */
    private fun updateTabStyle(position: Int) {
        AppMethodBeat.i(1002)
        when (position) {
            0 -> {
                findViewById<TabView>(R.id.llTabState)
                    .setTextColor(
                        resources.getColor(R.color.home_FF9500)
                    )
                findViewById<TabView>(R.id.llTabState)
                    .setTabIcon(
                        R.drawable.home_state_focus
                    )
                findViewById<TabView>(R.id.llTabPersonal)
                    .setTextColor(
                        resources.getColor(R.color.home_FF717273)
                    )
                findViewById<TabView>(R.id.llTabPersonal)
                    .setTabIcon(
                        R.drawable.home_personal_normal
                    )
            }
            1 -> {
                findViewById<TabView>(R.id.llTabState)
                    .setTextColor(
                        resources.getColor(R.color.home_FF717273)
                    )
                findViewById<TabView>(R.id.llTabState)
                    .setTabIcon(
                        R.drawable.home_state_normal
                    )
                findViewById<TabView>(R.id.llTabPersonal)
                    .setTextColor(
                        resources.getColor(R.color.home_FF9500)
                    )
                findViewById<TabView>(R.id.llTabPersonal)
                    .setTabIcon(
                        R.drawable.home_personal_focus
                    )
            }
        }
        AppMethodBeat.o(1002)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes window focus changes on to AppMethodBeat's tracing after the normal handling.
        AppMethodBeat.at(this, hasFocus)
    }

}
