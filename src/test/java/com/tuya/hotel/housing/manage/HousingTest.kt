/*
 * Robolectric tests that walk through rooms and devices management from the launcher and check the
 * screens against the HotelCloud data. Signing in before each test resets that data, so tests may
 * edit it, often before opening the list, to shape what the screens show. Every click is followed
 * by idle(), so queued main-looper work finishes before the asserts. Screens are built one by one
 * from their start intents, so results between them are passed by hand.
 */
package com.tuya.hotel.housing.manage

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.google.android.material.tabs.TabLayout
import com.tuya.hotel.housing.manage.activity.HousingListActivity
import com.tuya.hotel.housing.manage.activity.RoomActivity
import com.tuya.hotel.housing.manage.activity.RoomManageActivity
import com.tuya.hotel.room.home.SignIn
import com.tuya.hotel.room.home.SignIn.idle
import com.tuya.hotel.room.home.SignIn.started
import com.tuya.hotel.room.home.activity.HomeActivity
import com.tuya.smart.android.network.cloud.HotelCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.LauncherActivity
import unnamed.R

/** Rooms and devices management, opened from the personal tab, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class HousingTest {
    /**
     * Reads the cloud's rooms array directly, to check what was stored rather than what a screen
     * shows.
     */
    private fun rooms() = HotelCloud.get().db().getJSONArray("rooms").map { it as JSONObject }

    /**
     * admin() resets the cloud data, so one test's edits never reach the next.
     */
    @Before
    fun signIn() = SignIn.admin()

    /** From the app's start: the home screen's personal tab, then its rooms and devices entry. */
    private fun openList(): HousingListActivity {
        // The launcher starts the home screen, whose intent started<HomeActivity>() then takes
        // from the application.
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val home = started<HomeActivity>()
        home.findViewById<View>(R.id.llTabPersonal)!!.performClick()
        idle()
        home.findViewById<View>(R.id.rl_housing_manage)!!.performClick()
        return started(home)
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()
    /**
     * A RecyclerView creates row views only in a layout pass; laying it out at 1000 by 4000 px
     * lets childCount and getChildAt see the rows that fit.
     */
    private fun list(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)!!.also { it.measure(0, 0); it.layout(0, 0, 1000, 4000) }
    /**
     * Only rows laid out as children are read, and mapNotNull skips a row that lacks the given
     * view instead of failing.
     */
    private fun rowTexts(rv: RecyclerView, id: Int) = (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    private fun roomNames(a: Activity) = rowTexts(list(a, R.id.rv_housing_room_rv_right), R.id.tv_room_name)

    /** Gives the finished screen's result back to the screen that opened it. */
    private fun returnResult(from: Activity, to: Activity) {
        // Robolectric finds the request code from the intent that started the screen. It matches
        // because started() built that screen with that very intent.
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        idle()
    }

    @Test
    fun listShowsStoreLicencesFloorsAndRooms() {
        val list = openList()
        assertEquals("Harbour View Downtown", text(list, R.id.tvStore))
        // The seeded store's room, device and remaining-licence counts all read 5.
        assertEquals(listOf("5", "5", "5"), listOf(R.id.tvRoomNo, R.id.tvDeviceNo, R.id.tvPermissionNum).map { text(list, it) })
        // 1..10 licences left: the amber bar with the brand's contact
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.rl_warning_tip)!!.visibility)
        assertTrue(text(list, R.id.tv_tip).contains("+1 212 555 0147"))
        assertEquals(listOf("1 floor", "2 floor"), rowTexts(list(list, R.id.rv_housing_floor_rv_left), R.id.tv_housing_left_item))
        assertEquals(listOf("101 Double room", "102 Twin room", "103 Double room"), roomNames(list))
        // The count is followed by "devices" even for 1, and zero shows "No devices".
        assertEquals(listOf("3 devices", "1 devices", "No devices"), rowTexts(list(list, R.id.rv_housing_room_rv_right), R.id.tv_device_num))

        // Child 1 of the floor list is the second floor; the click goes to that row's container
        // view.
        list(list, R.id.rv_housing_floor_rv_left).getChildAt(1).findViewById<View>(R.id.rl_housing_left_item_rel)!!.performClick()
        idle()
        assertEquals(listOf("201 Suite", "202 Twin room"), roomNames(list))

        // the closed bar stays closed on the next visit
        list.findViewById<View>(R.id.btn_close)!!.performClick()
        assertEquals(View.GONE, list.findViewById<View>(R.id.rl_warning_tip)!!.visibility)
        // openList builds new launcher, home and list screens, so the closed bar has to be
        // remembered outside this screen's views.
        assertEquals(View.GONE, openList().findViewById<View>(R.id.rl_warning_tip)!!.visibility)
    }

    @Test
    fun roomsComeTwentyToAPage() {
        // Adds 22 floor-1 rooms to store p-2001, with ids 9001..9022 and numbers "111".."132"
        // ("1%02d" of 11..32), so floor 1 holds 3 + 22 = 25 rooms.
        val db = HotelCloud.get().db().getJSONArray("rooms")
        (1..22).forEach { db.add(JSONObject(mapOf("roomId" to 9000L + it, "projectId" to "p-2001", "roomNo" to "1%02d".format(it + 10),
            "name" to "", "roomType" to "1", "roomTypeName" to "Double room", "category" to 1, "floor" to "1"))) }
        val list = openList()
        // At 300 px high, scrolling can reach the end of the list, which is what asks for the next
        // page.
        val rv = list.findViewById<RecyclerView>(R.id.rv_housing_room_rv_right)!!.also { it.layout(0, 0, 1000, 300) }
        // The first page holds 20 of the 25 rooms, plus one more item.
        assertEquals(1 + 20, rv.adapter!!.itemCount)
        // the second page fails once: the cloud's message, and the next scroll asks for that page again
        val storeRoles = HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).getJSONObject("storeRoles")
        // Taking the admin's role for p-2001 away is what makes the page request fail; the role is
        // kept so it can be put back.
        val role = storeRoles.remove("p-2001")
        rv.scrollBy(0, 100000)
        idle()
        assertEquals("The store does not exist", ShadowToast.getTextOfLatestToast())
        storeRoles["p-2001"] = role
        // Scrolling up and then to the end again makes the list reach its end anew, so it asks for
        // the same page again.
        rv.scrollBy(0, -100)
        rv.scrollBy(0, 100000)
        idle()
        // 20 + 5: the retried page brought the remaining five rooms.
        assertEquals(1 + 25, rv.adapter!!.itemCount)
        rv.scrollBy(0, 100000)
        idle()
        assertEquals("Nothing more to load", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun roomsWithoutAFloorComeLastAndAFailedRequestShowsTheCloudsMessage() {
        // A p-2001 room with an empty floor, which the list groups under "Other floor" after the
        // numbered floors.
        HotelCloud.get().db().getJSONArray("rooms").add(JSONObject(mapOf("roomId" to 3301L, "projectId" to "p-2001", "roomNo" to "G01",
            "name" to "", "roomType" to "1", "roomTypeName" to "Double room", "category" to 1, "floor" to "")))
        val list = openList()
        val floors = list(list, R.id.rv_housing_floor_rv_left)
        assertEquals(listOf("1 floor", "2 floor", "Other floor"), rowTexts(floors, R.id.tv_housing_left_item))
        floors.getChildAt(2).findViewById<View>(R.id.rl_housing_left_item_rel)!!.performClick()
        idle()
        assertEquals(listOf("G01 Double room"), roomNames(list))

        // the room went away meanwhile: its detail fails with the cloud's message and nothing opens
        HotelCloud.get().db().getJSONArray("rooms").removeIf { (it as JSONObject).getString("roomNo") == "G01" }
        // Child 1 is the first room row, here G01, whose record was just removed.
        list(list, R.id.rv_housing_room_rv_right).getChildAt(1).findViewById<View>(R.id.cl_room_item)!!.performClick()
        idle()
        assertEquals("The room does not exist", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(list).nextStartedActivity)
    }

    /**
     * Fills in the floor and room number, opens the room-type dialog and taps the type at the
     * given row; row 2 is Suite in the seed.
     */
    private fun fillRoom(form: RoomManageActivity, floor: String, roomNo: String, type: Int) {
        form.findViewById<EditText>(R.id.et_hotel_floor)!!.setText(floor)
        form.findViewById<EditText>(R.id.et_hotel_room)!!.setText(roomNo)
        form.findViewById<View>(R.id.cl_room_type)!!.performClick()
        idle()
        val types = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_store)!!
        // The dialog's list needs a layout pass before getChildAt(type) finds a row.
        types.measure(0, 0); types.layout(0, 0, 1000, 2000)
        types.getChildAt(type).performClick()
        idle()
    }

    private fun save(form: RoomManageActivity) {
        // The toolbar's tv_right_color view acts as save; idle lets the checks and any cloud reply
        // finish.
        form.toolbar.findViewById<View>(R.id.tv_right_color).performClick()
        idle()
    }

    @Test
    fun addedRoomShowsInListAndTakesALicence() {
        val list = openList()
        // iv_menu_first in the list's toolbar starts the add form, so the form's intent is taken
        // from the list.
        list.toolbar.findViewById<View>(R.id.iv_menu_first).performClick()
        val form = started<RoomManageActivity>(list)
        assertEquals("Add room", text(form, R.id.tv_room_edit))
        fillRoom(form, "2", "203", 2)
        assertEquals("Suite", text(form, R.id.tv_hotel_room_type))
        save(form)
        assertEquals("Room added", ShadowToast.getTextOfLatestToast())
        // A successful save finishes the form; its result then goes back to the list.
        assertTrue(form.isFinishing)
        returnResult(form, list)
        // Each room takes one licence: rooms go from 5 to 6 and remaining licences from 5 to 4.
        assertEquals(listOf("6", "4"), listOf(R.id.tvRoomNo, R.id.tvPermissionNum).map { text(list, it) })
        list(list, R.id.rv_housing_floor_rv_left).getChildAt(1).findViewById<View>(R.id.rl_housing_left_item_rel)!!.performClick()
        idle()
        assertEquals(listOf("201 Suite", "202 Twin room", "203 Suite"), roomNames(list))
    }

    @Test
    fun noLicenceLeftShowsTheBrandContactInsteadOfTheForm() {
        // the store's five rooms take all of its licences: the red bar
        HotelCloud.get().db().getJSONArray("assets").getJSONObject(0).put("totalQuantity", 5)
        val list = openList()
        // Five rooms against a total of 5 leave 0.
        assertEquals("0", text(list, R.id.tvPermissionNum))
        assertTrue(text(list, R.id.tv_tip).startsWith("No room licence is left"))
        list.toolbar.findViewById<View>(R.id.iv_menu_first).performClick()
        idle()
        assertNull(shadowOf(list).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shadowOf(dialog).message.contains("+1 212 555 0147"))
    }

    @Test
    fun formChecksItsFieldsAndTheCloudsRules() {
        val list = openList()
        list.toolbar.findViewById<View>(R.id.iv_menu_first).performClick()
        val form = started<RoomManageActivity>(list)
        // Each save has one more field filled, which shows the order of the checks: floor, then
        // room number, then room type.
        save(form)
        assertEquals("Please enter the floor", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.et_hotel_floor)!!.setText("1")
        save(form)
        assertEquals("Please enter the room number", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.et_hotel_room)!!.setText("104")
        save(form)
        assertEquals("Please choose the room type", ShadowToast.getTextOfLatestToast())
        // a number the store already has: the cloud's message, the form stays open
        fillRoom(form, "1", "101", 0)
        save(form)
        assertEquals("Room 101 already exists", ShadowToast.getTextOfLatestToast())
        // The cloud stored no new room; the array still holds the seed's 7 entries.
        assertEquals(7, rooms().size)
        assertTrue(!form.isFinishing)
        // an emoji past the building's 10-byte limit is left out whole, not cut in half
        form.findViewById<EditText>(R.id.et_hotel_building)!!.setText("ABCDEFGH\uD83D\uDE00")
        // The eight letters use 8 of the 10 bytes. The emoji needs 4 bytes in UTF-8 and is two
        // chars in Java, so both chars are dropped together and no lone surrogate remains.
        assertEquals("ABCDEFGH", text(form, R.id.et_hotel_building))
    }

    /**
     * Opens the room at the given child of the room list; child 1 is the first room.
     */
    private fun openRoom(list: HousingListActivity, row: Int): RoomActivity {
        list(list, R.id.rv_housing_room_rv_right).getChildAt(row).findViewById<View>(R.id.cl_room_item)!!.performClick()
        idle()
        return started(list)
    }

    @Test
    fun editedRoomShowsInTitleAndList() {
        val list = openList()
        val room = openRoom(list, 1)
        assertEquals("101 Double room", text(room, R.id.toolbar_title))
        // Tapping the room screen's title opens the edit form.
        room.findViewById<View>(R.id.toolbar_title)!!.performClick()
        idle()
        val form = started<RoomManageActivity>(room)
        assertEquals("Edit room", text(form, R.id.tv_room_edit))
        // The form opens with the room's stored fields filled in, building "A" among them.
        assertEquals("A", text(form, R.id.et_hotel_building))
        // Renumbers 101 as 105 on floor 1 and makes it a Suite.
        fillRoom(form, "1", "105", 2)
        save(form)
        assertEquals("Room saved", ShadowToast.getTextOfLatestToast())
        returnResult(form, room)
        assertEquals("105 Suite", text(room, R.id.toolbar_title))
        room.onBackPressed()
        returnResult(room, list)
        // 101 is gone and 105 now follows 103, so the list's order reflects the new number.
        assertEquals(listOf("102 Twin room", "103 Double room", "105 Suite"), roomNames(list))
    }

    @Test
    fun roomDevicesInTabsByCategory() {
        val room = openRoom(openList(), 1)
        val tabs = room.findViewById<TabLayout>(R.id.tab_device_layout)!!
        // Tabs show "All" and then each category, each with its device count.
        assertEquals(listOf("All(3)", "Door lock(1)", "Switch(2)"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_device_type)!!.text.toString() })
        tabs.getTabAt(2)!!.select()
        idle()
        val pager = room.findViewById<ViewPager>(R.id.room_viewPager)!!
        assertEquals(2, pager.currentItem)
        // The page fragment's root view is its device list, laid out here so that its rows exist.
        val page = (pager.adapter as FragmentStatePagerAdapter).getItem(2).requireView() as RecyclerView
        page.measure(0, 0); page.layout(0, 0, 1000, 2000)
        assertEquals(listOf("Light 101", "Curtain 101"), rowTexts(page, R.id.tv_device_name))
        // Both reads keep the same row order, so names pair with states: Light is online, Curtain
        // is offline.
        assertEquals(listOf("Online", "Offline"), rowTexts(page, R.id.tv_device_state))
    }
}
