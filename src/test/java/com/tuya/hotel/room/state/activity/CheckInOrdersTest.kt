/*
 * Exercises the check-in order screens end to end under Robolectric: the list with paging and
 * filters, search, the stay detail, adding and editing orders, and the date wheels. Before each
 * test the admin signs in, LauncherActivity runs and the HomeActivity that follows is kept, so
 * screens are reached the way a user reaches them through the personal tab. Test stays are
 * appended straight into the orders array of HotelCloud.get().db(), which the screens read and
 * change through their cloud calls, and assertions read that same array back. Nearly every
 * interaction is followed by idle() so queued callbacks and replies have run before anything is
 * checked.
 */
package com.tuya.hotel.room.state.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.hotel.room.home.SignIn
import com.tuya.hotel.room.home.SignIn.app
import com.tuya.hotel.room.home.SignIn.idle
import com.tuya.hotel.room.home.SignIn.started
import com.tuya.hotel.room.home.activity.HomeActivity
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.view.wheelview.WheelView
import com.tuya.smart.android.network.cloud.HotelCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.OrderEntity
import unnamed.R
import java.text.SimpleDateFormat

/** The check-in order screens, from the route the personal tab opens, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckInOrdersTest {
    /**
     * Milliseconds in one day; addOrder places stays at whole multiples of it from the current
     * time.
     */
    private val day = 86_400_000L

    private fun orders(): JSONArray = HotelCloud.get().db().getJSONArray("orders")
    /**
     * Finds an order by checkinId and gives null once the cloud has removed it.
     */
    private fun order(id: Long) = orders().map { it as JSONObject }.firstOrNull { it.getLongValue("checkinId") == id }

    private lateinit var home: HomeActivity

    /** The admin signs in and the app starts on its home screen, which picks the current store. */
    @Before
    fun signIn() {
        SignIn.admin()
        // The launcher must run first because it moves on to the home screen, which picks the
        // current store; the home activity is fetched only afterwards.
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        home = started()
    }

    /** A stay in a room of the first store, from `from` to `to` days from now. */
    private fun addOrder(id: Long, roomId: Long, source: String, from: Int, to: Int, guest: String, phone: String) {
        // The order and its single guest share the same times. The guest's checkinOrderId is id +
        // 1000, and modifyTime starts at 1 so a test can raise it to 2. Example: from = -15, to =
        // -14 is a one-day stay that ended two weeks ago.
        val now = System.currentTimeMillis()
        val guestEntry = JSONObject(mapOf("checkinOrderId" to id + 1000, "customerName" to guest, "phoneNo" to phone, "countryCode" to "1",
            "checkinTime" to now + from * day, "checkoutTime" to now + to * day))
        orders().add(JSONObject(mapOf("checkinId" to id, "projectId" to "p-2001", "roomId" to roomId, "source" to source,
            "checkinTime" to now + from * day, "checkoutTime" to now + to * day, "modifyTime" to 1L, "checkinOrders" to JSONArray(listOf(guestEntry)))))
    }

    /** The personal tab's check-in entry (shown with the check-in role) opens the order list. */
    private fun openList(): CheckInManagerActivity {
        // The personal tab has to be shown and drawn before the check-in entry inside it exists.
        home.findViewById<View>(R.id.llTabPersonal).performClick()
        idle()
        home.findViewById<View>(R.id.rl_checkin_manager).performClick()
        return started(home)
    }

    private fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rv_content).adapter!!.itemCount
    /**
     * Presses the positive button of the newest dialog and drains the looper, so the confirmed
     * action has finished.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
    private fun pick(position: Int) {
        (ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_conditions)).getChildAt(position).performClick()
        idle()
    }
    private fun lastRow(list: RecyclerView): View {
        // Scrolling to the end first gives the last position a view holder; an off-screen row
        // would return null and the !! would throw.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        return list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
    }
    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick().also { idle() }

    @Test
    fun listPagesAndFilters() {
        // 25 one-day past stays in room 3102 with checkinIds 9001 to 9025, each a day later than
        // the one before.
        for (i in 1..25) addOrder(9000L + i, 3102, "APP", -40 + i, -39 + i, "Guest $i", "555000$i")
        val list = openList()
        assertEquals("Harbour View Downtown", list.findViewById<TextView>(R.id.tvStore).text.toString())
        assertEquals("5 rooms", list.findViewById<TextView>(R.id.tvRoomNo).text.toString())
        // The first page holds 20 rows; scrolling far down loads the rest, giving 27: the 25 added
        // plus the two orders the seed already has.
        assertEquals(20, rows(list))
        list.findViewById<RecyclerView>(R.id.rv_content).scrollBy(0, 100_000)
        idle()
        assertEquals(27, rows(list))

        click(list, R.id.filterOrderSource)
        pick(1) // PMS
        // Only one order comes from PMS, and the filter's title now shows the chosen source.
        assertEquals(1, rows(list))
        assertEquals("PMS", list.findViewById<View>(R.id.filterOrderSource).findViewById<TextView>(R.id.tv_filterTitle).text.toString())
        click(list, R.id.filterRoomState)
        pick(1) // occupied: the one PMS order is a future one
        assertEquals(0, rows(list))
        // With no rows left, the empty view is shown.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun aFailedPageIsAskedForAgain() {
        for (i in 1..25) addOrder(9000L + i, 3102, "APP", -40 + i, -39 + i, "Guest $i", "555000$i")
        val list = openList()
        // The search page opens from the list's first menu icon. tvCancel runs the search while
        // the field holds text and closes the page when it is blank.
        click(list, R.id.iv_menu_first)
        val search = started<SearchCheckInActivity>(list)
        search.findViewById<EditText>(R.id.etContent).setText("guest")
        click(search, R.id.tvCancel)
        val account = HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0)
        val uid = account.getString("uid")
        // The list (27 orders in all) and the search (25 guests match "guest") must page the same
        // way.
        for ((screen, all) in listOf(list to 27, search to 25)) {
            assertEquals(20, rows(screen))
            val rv = screen.findViewById<RecyclerView>(R.id.rv_content)
            // Dropping the session makes the next page request fail, so the count stays at the
            // first page's 20.
            SignIn.dropSession()
            rv.scrollBy(0, 100_000)
            idle()
            assertEquals(20, rows(screen))
            // Putting the saved uid back restores the session; scrolling up a little and down
            // again asks for the failed page once more, which now loads the rest.
            account.put("uid", uid)
            rv.scrollBy(0, -200)
            rv.scrollBy(0, 100_000)
            idle()
            assertEquals(all, rows(screen))
        }
    }

    @Test
    fun searchFindsByGuestAndBlankSearchesNothing() {
        val list = openList()
        click(list, R.id.iv_menu_first)
        val search = started<SearchCheckInActivity>(list)
        // The lower-case query matches exactly one seeded guest by name.
        search.findViewById<EditText>(R.id.etContent).setText("jordan")
        click(search, R.id.tvCancel)
        assertEquals(1, rows(search))

        // A blank query sent from the keyboard runs no search, so the earlier single result stays.
        search.findViewById<EditText>(R.id.etContent).setText("  ")
        search.findViewById<EditText>(R.id.etContent).onEditorAction(EditorInfo.IME_ACTION_SEND)
        idle()
        assertEquals(1, rows(search))
        click(search, R.id.tvCancel)
        assertTrue(search.isFinishing)
    }

    private fun detailOf(list: CheckInManagerActivity, position: Int): CheckInDetailActivity {
        list.findViewById<RecyclerView>(R.id.rv_content).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return started(list)
    }

    @Test
    fun detailShowsTheStaySendsThePasswordAndChecksOut() {
        val list = openList()
        val detail = detailOf(list, 1) // latest check-in first: the PMS booking, then this stay
        assertEquals("Double room 101", detail.findViewById<TextView>(R.id.tvRoomType).text.toString())
        val stay = order(7001)!!
        val format = SimpleDateFormat("yyyy.MM.dd HH:mm")
        // The date line is both times as yyyy.MM.dd HH:mm joined by " ~ ", formatted in the
        // default time zone.
        assertEquals(format.format(stay.getLongValue("checkinTime")) + " ~ " + format.format(stay.getLongValue("checkoutTime")),
            detail.findViewById<TextView>(R.id.tvDate).text.toString())
        val guests = detail.findViewById<RecyclerView>(R.id.rvConsumerList)
        assertEquals("Jordan Lee", guests.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())

        // Sending the password asks for confirmation first; once confirmed, the cloud records an
        // SMS to the guest's phone and a success toast appears.
        guests.getChildAt(0).findViewById<View>(R.id.tvSendPsw).performClick()
        confirm()
        assertEquals("2125550181", HotelCloud.get().db().getJSONArray("sms").getJSONObject(0).getString("phoneNo"))
        assertEquals(app.getString(R.string.state_send_psw_success), ShadowToast.getTextOfLatestToast())

        lastRow(guests).performClick() // check out, under the guests
        confirm()
        // Checking out deletes the order from the cloud and closes the detail.
        assertNull(order(7001))
        assertTrue(detail.isFinishing)
        assertEquals(1, rows(list)) // the list reloaded: only the PMS booking is left
    }

    /** The add page as a free calendar cell opens it: two days from today, in room 103. */
    private fun addPage(): AddOrderActivity {
        // The middle value of the int array is the start day counted from today, here two days.
        AddOrderActivity.startAdd(home, intArrayOf(0, 2, 365), RoomBean().apply { roomId = 3103; roomType = "Double room"; roomNo = "103" })
        return started(home)
    }

    /** Adds a guest through the guest page; `code` is picked on the country list when given. */
    private fun addGuest(page: AddOrderActivity, name: String, phone: String, code: String? = null) {
        lastRow(page.findViewById(R.id.rvAddConsumer)).performClick() // "Add guest", under the guests
        // The guest page is started for a result but Robolectric does not run it, so it is built
        // here from the captured intent and filled in by hand.
        val request = shadowOf(page).nextStartedActivityForResult
        val guest = Robolectric.buildActivity(CustomerInputActivity::class.java, request.intent).setup().get()
        guest.findViewById<EditText>(R.id.etName).setText(name)
        guest.findViewById<EditText>(R.id.etPhone).setText(phone)
        if (code != null) {
            click(guest, R.id.ll_countryCodeAndName)
            val country = shadowOf(guest).nextStartedActivityForResult
            // The country picker's reply is fed back as RESULT_OK with a PHONE_CODE extra, and the
            // label then shows the code after a plus sign.
            shadowOf(guest).receiveResult(country.intent, Activity.RESULT_OK, Intent().putExtra("PHONE_CODE", code))
            assertEquals("+$code", guest.findViewById<TextView>(R.id.tv_countryCodeAndName).text.toString())
        }
        click(guest, R.id.tv_right_color)
        // The guest page's own result code and intent are handed to the add page, as Android would
        // do when the page finishes.
        shadowOf(page).receiveResult(request.intent, shadowOf(guest).resultCode, shadowOf(guest).resultIntent)
    }

    @Test
    fun editWithoutAnyOrderDoesNothing() {
        // An empty OrderEntity holds no order, so the edit button starts nothing and the detail
        // stays open.
        CheckInDetailActivity.start(home, OrderEntity(), RoomBean().apply { roomType = "Double room"; roomNo = "103" })
        val detail = started<CheckInDetailActivity>(home)
        click(detail, R.id.tv_right_color)
        assertNull(shadowOf(detail).nextStartedActivity)
        assertFalse(detail.isFinishing)
    }

    @Test
    fun addThenEditSaveToTheCloudAndReloadTheList() {
        val list = openList()
        val page = addPage()
        addGuest(page, "Kim Park", "5550100")
        // Saving with one guest writes a new order for room 3103 and closes the page; the
        // still-open list then shows three rows, the seed's two plus this one.
        click(page, R.id.tv_right_color)
        assertTrue(page.isFinishing)
        val added = orders().map { it as JSONObject }.first { it.getLongValue("roomId") == 3103L }
        assertEquals("Kim Park", added.getJSONArray("checkinOrders").getJSONObject(0).getString("customerName"))
        assertEquals(3, rows(list))

        val detail = detailOf(list, 1) // after the PMS booking
        click(detail, R.id.tv_right_color)
        // Edit starts AddOrderActivity for a result, and its title shows that it is in edit mode.
        val request = shadowOf(detail).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(AddOrderActivity::class.java, request.intent).setup().get()
        assertEquals(app.getString(R.string.state_edit_order), edit.findViewById<TextView>(R.id.tvTitle).text.toString())
        addGuest(edit, "Lee Park", "5550101")
        click(edit, R.id.tv_right_color)
        assertTrue(edit.isFinishing)
        // The edit adds a second guest to the same checkinId rather than making a new order.
        assertEquals(2, order(added.getLongValue("checkinId"))!!.getJSONArray("checkinOrders").size)
    }

    @Test
    fun guestKeepsTheCountryCodePickedForIt() {
        val page = addPage()
        addGuest(page, "Ana Silva", "912345678", code = "351")
        click(page, R.id.tv_right_color)
        val guest = orders().map { it as JSONObject }.first { it.getLongValue("roomId") == 3103L }.getJSONArray("checkinOrders").getJSONObject(0)
        // The picked code is stored on the guest entry as countryCode.
        assertEquals("351", guest.getString("countryCode"))
    }

    @Test
    fun checkedMistakesShowTheirMessageAndSaveNothing() {
        val page = addPage()
        // Saving with no guest, then with two guests sharing one phone, each shows its own
        // message. The page stays open, and the cloud still holds only the two seeded orders.
        click(page, R.id.tv_right_color)
        assertEquals(app.getString(R.string.state_customer_not_empty), ShadowToast.getTextOfLatestToast())
        addGuest(page, "Kim Park", "5550100")
        addGuest(page, "Lee Park", "5550100")
        click(page, R.id.tv_right_color)
        assertEquals(app.getString(R.string.state_same_phone), ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        assertEquals(2, orders().size)
    }

    @Test
    fun theCloudRefusesAnOverlapAndAStaleEdit() {
        addOrder(9001, 3103, "APP", 1, 4, "Max Roe", "5550111")
        val page = addPage() // two days from today: inside Max Roe's stay
        addGuest(page, "Kim Park", "5550100")
        // The new stay starts inside an existing stay in the same room, so the cloud refuses it
        // with its message; the count stays at 3, the seed's two plus that stay.
        click(page, R.id.tv_right_color)
        assertEquals("The room is already booked for part of this stay", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        assertEquals(3, orders().size)

        val list = openList()
        val detail = detailOf(list, 1)
        click(detail, R.id.tv_right_color)
        val edit = Robolectric.buildActivity(AddOrderActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        // Raising modifyTime after the edit page has loaded makes its save stale. The page still
        // closes, but the cloud keeps the original guest.
        order(9001)!!.put("modifyTime", 2L) // changed elsewhere meanwhile
        click(edit, R.id.tv_right_color)
        assertTrue(edit.isFinishing)
        assertEquals("Max Roe", order(9001)!!.getJSONArray("checkinOrders").getJSONObject(0).getString("customerName"))
    }

    @Test
    fun passwordGoesOnlyToGuestsInTheirStay() {
        addOrder(9001, 3103, "APP", 1, 4, "Max Roe", "5550111")
        val detail = detailOf(openList(), 1)
        // The stay starts tomorrow, so sending its guest the password now is refused with the
        // not-at-time toast, and no sms array is ever created.
        detail.findViewById<RecyclerView>(R.id.rvConsumerList).getChildAt(0).findViewById<View>(R.id.tvSendPsw).performClick()
        idle()
        assertEquals(app.getString(R.string.state_not_at_time), ShadowToast.getTextOfLatestToast())
        assertNull(HotelCloud.get().db().getJSONArray("sms"))
    }

    @Test
    fun theWheelsPickTheFilterDayAndTheStayDates() {
        addOrder(9001, 3102, "APP", 0, 1, "Max Roe", "5550111")
        val list = openList()
        click(list, R.id.filterCheckinTime) // opens on today
        // Confirming the day filter on today leaves only the stay that starts today; reset brings
        // back all three orders.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wheel_id_title_bar_ok).performClick()
        idle()
        assertEquals(1, rows(list))
        click(list, R.id.filterCheckinTime)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wheel_id_title_bar_reset).performClick()
        idle()
        assertEquals(3, rows(list))

        val page = addPage()
        addGuest(page, "Kim Park", "5550100")
        click(page, R.id.checkoutDateView)
        val wheels = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.wheel_id_picker_container)
        (wheels.getChildAt(0) as WheelView).setCurrentIndex(4, false) // four days from today
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wheel_id_title_bar_ok).performClick()
        click(page, R.id.tv_right_color)
        val stay = orders().map { it as JSONObject }.first { it.getLongValue("roomId") == 3103L }
        // The check-in is two days from today and the checkout is picked at four, so the gap is 2
        // days.
        assertEquals(2L, unnamed.CalendarHelper.getDayGap(stay.getLongValue("checkinTime"), stay.getLongValue("checkoutTime")))
    }
}
