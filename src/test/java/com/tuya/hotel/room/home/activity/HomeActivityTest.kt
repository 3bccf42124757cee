/*
 * Drives the home screen under Robolectric, starting from the launcher after a sign-in that runs
 * before each test. The tests check three things: the two-page tab pager, the store and role
 * helpers reached through ServiceManager, and the events posted on the SDK event bus. home() runs
 * the launcher and takes the HomeActivity it started, so the launcher's own routing decides which
 * screen appears. Every click is followed by idle(), so queued main-looper work, such as a tab
 * switch or a cloud reply, has run before the assertions read views or helpers.
 */
package com.tuya.hotel.room.home.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.home.SignIn
import com.tuya.hotel.room.home.SignIn.app
import com.tuya.hotel.room.home.SignIn.idle
import com.tuya.hotel.room.home.SignIn.started
import com.tuya.hotel.room.state.fragment.tab.RoomStateFragment
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.uispecs.component.NoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.LauncherActivity
import unnamed.R
import unnamed.RefreshRoomStateModel
import unnamed.ServiceManager
import unnamed.UserRoleChangeModel

/** What the screens heard on the SDK event bus. */
class Heard {
    /**
     * Events are kept in arrival order, so a test can check both which events came and in what
     * order; each delivery adds one entry, so a repeated event shows up as a repeated string.
     */
    val events = mutableListOf<String>()
    /**
     * Only the event type matters here; the payload is ignored.
     */
    fun onEvent(e: RefreshRoomStateModel) { events += "store" }
    fun onEvent(e: UserRoleChangeModel) { events += "roles" }
}

/** The home screen as the app's start opens it for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Runs before every test so the launcher finds a signed-in admin; with no user the launcher
     * opens the entry screen instead, and started would not find a HomeActivity.
     */
    @Before
    fun signIn() = SignIn.admin()

    private fun home(): HomeActivity {
        // setup() takes the launcher through create, start and resume; its result is dropped
        // because only the activity it starts is used.
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        return started<HomeActivity>()
    }

    /**
     * The service is looked up by its class name as the key, and fetched again on every call
     * rather than kept.
     */
    private fun helpers() = ServiceManager.getInstance().getService<HotelHelperService>(HotelHelperService::class.java.name)

    @Test
    fun theHomeScreenShowsTwoTabsAndSwitchesBetweenThem() {
        val home = home()
        val pager = home.findViewById<NoScrollViewPager>(R.id.noScrollViewPager)
        // Page 0 is the room-state tab and page 1 the personal tab, as the tab clicks below
        // confirm through currentItem.
        assertEquals(2, pager.adapter!!.count)
        // instantiateItem returns the fragment the adapter builds for page 0, which must be the
        // room-state fragment.
        assertTrue(pager.adapter!!.instantiateItem(pager, 0) is RoomStateFragment)
        // Shown first, the room-state tab loaded its store.
        assertEquals("Harbour View Downtown", home.findViewById<TextView>(R.id.tv_store2).text)

        // The tab views are clicked directly; the pager's currentItem then shows which page the
        // click selected.
        home.findViewById<View>(R.id.llTabPersonal).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        // The selected tab's label takes the home_FF9500 colour resource, read through getColor so
        // the check follows the resource rather than a literal value.
        assertEquals(home.getColor(R.color.home_FF9500), home.findViewById<View>(R.id.llTabPersonal).findViewById<TextView>(R.id.tvTabText).currentTextColor)
        assertEquals("Harbour View Hotels", home.findViewById<TextView>(R.id.tvCompany).text)

        home.findViewById<View>(R.id.llTabState).performClick()
        idle()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun afterSignInTheCurrentStoreAndRolesAreLoadedAndTheScreensAreTold() {
        val heard = Heard()
        // Registered before home() so events posted during launch and loading are caught, and
        // unregistered right after so later tests' events never reach this listener.
        TuyaSmartSdk.getEventBus().register(heard)
        home()
        TuyaSmartSdk.getEventBus().unregister(heard)
        assertEquals("p-2001", helpers().getStoreHelper(app).getCurrentStore()!!.projectId)
        assertTrue(helpers().getUserRoleHelper(app).hasRole("hotel_device_manage"))
        // Exactly two events arrive, the store one before the roles one, matching roles being
        // loaded for a project id taken from the store.
        assertEquals(listOf("store", "roles"), heard.events)
    }

    @Test
    fun withNoStoreChosenYetTheUserPicksOneAndGetsItsRoles() {
        // Blanking the account's chosen project id in HotelCloud's data leaves no current store,
        // so home() shows the store-picking dialog.
        HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).put("chosenProjectId", "")
        val home = home()
        // Child 1 is the second row of the dialog's store list; the assertions below show that row
        // is p-2002.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_store).getChildAt(1).performClick()
        idle()
        assertEquals("p-2002", helpers().getStoreHelper(app).getCurrentStore()!!.projectId)
        // The pick is written in two places: the store helper and the account's chosenProjectId in
        // HotelCloud.
        assertEquals("p-2002", HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).getString("chosenProjectId"))
        // At the airport store the user is front desk: orders, but no housing management.
        home.findViewById<View>(R.id.llTabPersonal).performClick()
        idle()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rl_checkin_manager).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.rl_housing_manage).visibility)
        // For this store the role lookup has no hotel_room_manage, which matches the housing entry
        // being gone while check-in stays visible.
        assertFalse(helpers().getUserRoleHelper(app).hasRole("hotel_room_manage"))
    }

    @Test
    fun clearedHelpersForgetTheRolesAndStillLoad() {
        home()
        val roles = helpers().getUserRoleHelper(app)
        val stores = helpers().getStoreHelper(app)
        // Clearing both helpers empties the roles, so hasRole answers false until loadRoles fills
        // them again.
        roles.clearRoles()
        stores.clearCurrentStore()
        assertFalse(roles.hasRole("hotel_device_manage"))
        val loaded = mutableListOf<String>()
        // Queried with an empty string, the store list comes back with both stores of this
        // account; a null list would print as "null stores".
        stores.queryStores("") { list, _ -> loaded += "${list?.size} stores" }
        roles.loadRoles("p-2001") { _, _ -> loaded += "roles" }
        idle()
        // Both callbacks have run by the time idle() returns, in the order the calls were made,
        // and the reloaded roles answer hasRole again.
        assertEquals(listOf("2 stores", "roles"), loaded)
        assertTrue(roles.hasRole("hotel_device_manage"))
    }
}
