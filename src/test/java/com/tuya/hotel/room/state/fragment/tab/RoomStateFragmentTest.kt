/*
 * Runs the home screen's room-state calendar and the room search from a real launch, on a 480 x
 * 800 dp screen set by the Config qualifier. Every activity built through open() or grid() is kept
 * in screens and torn down after each test. Calendar cells are reached through the form's layout
 * manager at row * 14 + column, room numbers through the left title list, and cell states through
 * the background ColorDrawable compared with app colour resources. Orders are added straight to
 * the cloud JSON before the screen loads or a reload is triggered, and idle() runs the main looper
 * one second ahead.
 */
package com.tuya.hotel.room.state.fragment.tab

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.hotel.room.home.SignIn
import com.tuya.hotel.room.home.activity.HomeActivity
import com.tuya.hotel.room.state.activity.AddOrderActivity
import com.tuya.hotel.room.state.activity.CheckInDetailActivity
import com.tuya.hotel.room.state.activity.SearchActivity
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.view.formlayout.layoutmanager.FormLayoutManager
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.uispecs.component.SwipeToLoadLayout
import com.tuya.smart.home.sdk.TuyaHomeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.LauncherActivity
import unnamed.OrderEntity
import unnamed.R
import unnamed.RefreshRoomStateModel
import unnamed.StoreCache

/** The room-state tab of the home screen and the room search, from the app's start, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp")
class RoomStateFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val day = 86_400_000L

    /**
     * Advancing the main looper clock by a second also runs posts delayed by up to that long.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Before
    fun signIn() = SignIn.admin()

    /** A stay made in the app for a room of the first store, from `from` to `to` days from now. */
    private fun addOrder(id: Long, roomId: Long, from: Double, to: Double, guest: String) {
        // Fractional days are allowed: to = -0.001 ends a stay 86,400 ms, about 86 seconds, ago.
        val now = System.currentTimeMillis()
        val guests = JSONArray(listOf(JSONObject(mapOf("checkinOrderId" to id + 1000, "customerName" to guest))))
        HotelCloud.get().db().getJSONArray("orders").add(JSONObject(mapOf("checkinId" to id, "projectId" to "p-2001",
            "roomId" to roomId, "source" to "APP", "checkinTime" to now + (from * day).toLong(),
            "checkoutTime" to now + (to * day).toLong(), "checkinOrders" to guests)))
    }

    /**
     * Controllers of every screen opened here; each is paused, stopped and destroyed after the
     * test so no screen lives on into the next one.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() = screens.forEach { it.pause().stop().destroy() }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent?): T {
        // Checks that the intent really targets cls before building that activity from it; a null
        // intent fails here.
        assertEquals(cls.name, intent!!.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get().also { idle() }
    }

    /** Starts the launcher as Android does and follows it to the home screen. */
    private fun startHome(): Activity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The launcher's next started intent is followed to HomeActivity, which open() checks.
        return open(HomeActivity::class.java, shadowOf(launcher).nextStartedActivity)
    }

    /**
     * The guide counts as shown when the decor's top child has the state_color_B3000000 mask as
     * its background.
     */
    private fun guideShown(home: Activity) = (home.window.decorView as ViewGroup).let {
        (it.getChildAt(it.childCount - 1).background as? ColorDrawable)?.color == color(R.color.state_color_B3000000)
    }

    private fun skipGuide(home: Activity) {
        val decor = home.window.decorView as ViewGroup
        // Tapping the decor's top child dismisses the mask.
        decor.getChildAt(decor.childCount - 1).performClick()
        idle()
    }

    private fun calendar(screen: Activity): View = screen.findViewById(R.id.calendarView)
    /**
     * Room numbers come only from the attached rows of the left title list.
     */
    private fun rooms(screen: Activity) = texts(calendar(screen).findViewById(R.id.rv_left_title), R.id.tvRoomNumber)
    private fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** The calendar cell of a room row and a day column (column 2 is today). */
    private fun cell(screen: Activity, row: Int, column: Int): View =
        calendar(screen).findViewById<RecyclerView>(R.id.rv_form).layoutManager!!.findViewByPosition(row * 14 + column)!!

    private fun color(cell: View) = (cell.background as ColorDrawable).color
    private fun color(id: Int) = app.getColor(id)

    @Test
    fun calendarShowsRoomsByFloorWithTheirStates() {
        // A stay in 3102 (row 1) from yesterday to two days ahead: the guest name sits in
        // yesterday's cell (column 1), column 3 has the occupied colour, and room 103 (row 2) is
        // white today.
        addOrder(1, 3102, -1.0, 2.0, "Dana Lee")
        val home = startHome()
        // First use: the guide mask over the screen, tapped away
        assertTrue(guideShown(home))
        skipGuide(home)
        assertFalse(guideShown(home))
        assertEquals(listOf("101", "102", "103", "201", "202"), rooms(home))
        assertEquals("Dana Lee", cell(home, 1, 1).findViewById<TextView>(R.id.tvVisitorNick).text.toString())
        assertEquals(color(R.color.state_room_occupied), color(cell(home, 1, 3)))
        assertEquals(color(R.color.state_color_FFFFFF), color(cell(home, 2, 2)))
        // The guide shows once
        assertFalse(guideShown(startHome()))
    }

    @Test
    fun cellTapsOpenTheOrderOrStartANewOne() {
        addOrder(1, 3102, -1.0, 2.0, "Dana Lee")
        val home = startHome().also { skipGuide(it) }
        // A booked cell opens the order detail with the order as an extra. A free cell opens the
        // add page with the room and between_arr [0, 1, 365], the column after today.
        cell(home, 1, 2).performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(CheckInDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1L, (detail.getSerializableExtra("order") as OrderEntity).appOrder!!.checkinId)
        cell(home, 2, 3).performClick()
        val add = shadowOf(app).nextStartedActivity
        assertEquals(AddOrderActivity::class.java.name, add.component!!.className)
        assertEquals("103", (add.getSerializableExtra("room") as RoomBean).roomNo)
        assertEquals(listOf(0, 1, 365), add.getIntArrayExtra("between_arr")!!.toList())
    }

    @Test
    fun cleaningARoomAfterTheStayClearsItsCell() {
        // The stay in 103 ended moments ago, so its cell two days back (column 0) shows the
        // on-change colour.
        addOrder(2, 3103, -3.0, -0.001, "Sam Roe")
        val home = startHome().also { skipGuide(it) }
        assertEquals(color(R.color.state_room_on_change), color(cell(home, 2, 0)))
        cell(home, 2, 0).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.state_msg_clean_room), shadowOf(dialog).message.toString())
        // Confirming the clean dialog sets cleaned on the order in the cloud, and the cell turns
        // to state_color_FFFAFAFA.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(HotelCloud.get().db().getJSONArray("orders").map { it as JSONObject }.single { it.getLongValue("checkinId") == 2L }.getBooleanValue("cleaned"))
        assertEquals(color(R.color.state_color_FFFAFAFA), color(cell(home, 2, 0)))
    }

    @Test
    fun addRoomChecksTheLicencesFirst() {
        val home = startHome().also { skipGuide(it) }
        home.findViewById<View>(R.id.iv_add_room).performClick()
        idle()
        // With licences left, the add button opens the room management page.
        assertEquals("com.tuya.hotel.housing.manage.activity.RoomManageActivity", shadowOf(app).nextStartedActivity.component!!.className)
        // All ten licences used: the brand's contact instead of the add page
        HotelCloud.get().db().getJSONArray("assets").getJSONObject(0).put("totalQuantity", 5)
        // With totalQuantity lowered to 5, no page starts, and a dialog shows a contact number
        // instead.
        home.findViewById<View>(R.id.iv_add_room).performClick()
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().contains("+1 212 555 0147"))
    }

    @Test
    fun searchShowsMatchingRoomsOnly() {
        val home = startHome().also { skipGuide(it) }
        home.findViewById<View>(R.id.iv_search).performClick()
        val search = open(SearchActivity::class.java, shadowOf(app).nextStartedActivity)
        val input = search.findViewById<EditText>(R.id.etContent)
        // A blank query from the keyboard shows neither the calendar nor the empty text and raises
        // no toast.
        input.setText("  ")
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idle()
        assertEquals(listOf(View.GONE, View.GONE), listOf(calendar(search).visibility, search.findViewById<View>(R.id.tvEmptyContent).visibility))
        assertNull(ShadowToast.getLatestToast())
        // tvCancel with text runs the search: "20" matches the second-floor rooms only.
        input.setText("20")
        search.findViewById<View>(R.id.tvCancel).performClick()
        idle()
        assertEquals(listOf("201", "202"), rooms(search))
        // A query with no match shows the empty text.
        input.setText("999")
        search.findViewById<View>(R.id.tvCancel).performClick()
        idle()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.tvEmptyContent).visibility)
    }

    @Test
    fun anotherStoreChosenShowsItsRooms() {
        val home = startHome().also { skipGuide(it) }
        // After the chosen store changes, the refresh event makes the tab reload with the new
        // store's name and rooms.
        StoreCache.updateChosen("p-2002")
        TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
        idle()
        assertEquals("Harbour View Airport", home.findViewById<TextView>(R.id.tv_store2).text.toString())
        assertEquals(listOf("A101", "A102"), rooms(home))
    }

    @Test
    fun onlyTheLastDayColumnHasTheEndMargin() {
        val home = startHome().also { skipGuide(it) }
        val form = calendar(home).findViewById<RecyclerView>(R.id.rv_form)
        // Cells in today's column use view type 0; position 14 + 13, the last column of row 1,
        // uses type 1.
        assertEquals(listOf(0, 0), listOf(cell(home, 0, 2), cell(home, 1, 2)).map { form.getChildViewHolder(it).itemViewType })
        assertEquals(1, form.adapter!!.getItemViewType(14 + 13))
    }

    /** A grid of 100 px cells in a 200 x 400 px list with [padding] above and below. */
    private fun grid(rowMode: Boolean, count: Int, items: Int, padding: Int): RecyclerView {
        // FormLayoutManager gets !rowMode as its first flag and count as its line count; each item
        // is a fixed 100 x 100 px view.
        val screen = Robolectric.buildActivity(Activity::class.java).also { screens.add(it) }.setup().get()
        val list = RecyclerView(screen)
        list.setPadding(0, padding, 0, padding)
        list.layoutManager = FormLayoutManager(!rowMode, count, list)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = items
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // The 200 x 400 px content size limits how many rows get laid out.
        screen.setContentView(list, ViewGroup.LayoutParams(200, 400))
        idle()
        return list
    }

    @Test
    fun gridLaysOutFewItemsInRowsAndCellsInsideThePadding() {
        // Two items in three rows: one column
        assertTrue(grid(true, 3, 2, 0).layoutManager!!.findViewByPosition(1) != null)
        // Rows 0 to 3 of three columns meet the window between the paddings (y 50 to 350), row 4 not
        val padded = grid(false, 3, 20, 50).layoutManager!!
        // With three columns, position 9 is row 3 (9 / 3) and is laid out; position 12 is row 4
        // (12 / 3) and is not.
        assertTrue(padded.findViewByPosition(9) != null)
        assertNull(padded.findViewByPosition(12))
    }

    @Test
    fun calendarReloadsOnPullAndEventsAndShowsCloudErrors() {
        val home = startHome().also { skipGuide(it) }
        addOrder(3, 3201, 0.0, 1.0, "Kim Park")
        // Setting refreshing on the swipe layout acts as a pull; the new order in 3201 (row 3)
        // then shows today.
        calendar(home).findViewById<SwipeToLoadLayout>(R.id.swipe_layout_container).setRefreshing(true)
        idle()
        assertEquals("Kim Park", cell(home, 3, 2).findViewById<TextView>(R.id.tvVisitorNick).text.toString())
        // An order made elsewhere in the app posts the refresh event
        addOrder(4, 3202, 1.0, 2.0, "Lou Chan")
        // Posting RefreshRoomStateModel reloads the tab, so tomorrow's stay in 3202 (row 4)
        // appears.
        TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
        idle()
        assertEquals("Lou Chan", cell(home, 4, 3).findViewById<TextView>(R.id.tvVisitorNick).text.toString())
        // Signed out elsewhere: the reload fails with the cloud's message
        TuyaHomeSdk.getUserInstance().removeUser()
        TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
        idle()
        assertEquals("Session invalid, please sign in again", ShadowToast.getTextOfLatestToast())
        assertFalse(rooms(home).isEmpty())
    }
}
