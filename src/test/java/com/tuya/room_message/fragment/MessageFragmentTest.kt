/*
 * Exercises the message list fragment for one message type inside a bare FragmentActivity, against
 * the messages array in HotelCloud. The screen size is fixed so the RecyclerView lays out a known
 * number of rows. rows() reads only laid-out children: day headers become their text, and messages
 * become their title plus the action button's text. The tests cover day grouping and processing
 * one message, paging with read marking on each page load, the empty view and a cloud error. They
 * also check that cancelling one coroutine query of a MessageCenterModel does not stop another
 * running on the same model. Each action is followed by idling the main looper so cloud replies
 * reach the views.
 */
package com.tuya.room_message.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.MessageCenterModel
import unnamed.R
import unnamed.ServiceManager

/** The message list of one type for the current store, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MessageFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun signIn() {
        HotelCloud.get().reset()
        TuyaHomeSdk.getUserInstance().loginSuccess(User().apply { uid = "u-1001"; sid = "s-1001" })
        ServiceManager.getInstance().getService<HotelHelperService>(HotelHelperService::class.java.name)
            .getStoreHelper(app).queryStores("") { _, _ -> }
        idle()
    }

    private fun open(msgType: Int): View {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MessageFragment.newInstance(msgType)
        // commitNow attaches the fragment synchronously, so requireView() has a view to return;
        // idling then delivers the first page.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.requireView()
    }

    private fun list(root: View) = root.findViewById<RecyclerView>(R.id.rv_messageList)

    /** The texts of the rows laid out: a day header, or a message's title and its button. */
    private fun rows(root: View) = list(root).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.map { row ->
            row.findViewById<TextView>(R.id.tv_msgDay)?.text?.toString()
                ?: "${row.findViewById<TextView>(R.id.tv_msgTitle).text} [${row.findViewById<TextView>(R.id.tv_msgProcess).text}]"
        }
    }

    /**
     * Reads the record from the cloud's own array, so asserts see what the fragment's requests
     * changed there.
     */
    private fun cloudMessage(msgId: Long) = HotelCloud.get().db().getJSONArray("messages").map { it as JSONObject }.single { it.getLongValue("msgId") == msgId }

    /** A finger drag up the list that lets go without a fling, as a user reaches its end. */
    private fun dragUp(rv: RecyclerView) {
        // All three events share downTime t. The move comes 1 s after the down, and the up comes 1
        // s after the move at the same point, so the release carries no speed and only the drag
        // reaches the end.
        val t = SystemClock.uptimeMillis()
        val x = rv.width / 2f
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, rv.height - 10f, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, 10f, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 10f, 0))
        // Idling delivers whatever request the drag set off before the caller checks the list.
        idle()
    }

    @Test
    fun listsTheStoresMessagesOfOneTypeByDayAndProcessesOne() {
        val root = open(2)
        assertEquals("Service", root.findViewById<TextView>(R.id.tv_msgType).text.toString())
        assertEquals(listOf("Jan 3", "Room 201 late checkout [Processed]", "Room 101 asks for cleaning [Process]",
            "Jan 2", "Room 101 asks for towels [Process]"), rows(root))
        assertEquals(View.GONE, root.findViewById<View>(R.id.emptyView).visibility)
        // Child index 2 is the second message under the first header, the one the cloud holds as
        // 9002.
        list(root).getChildAt(2).findViewById<View>(R.id.tv_msgProcess).performClick()
        idle()
        assertEquals(1, cloudMessage(9002).getIntValue("executionStatus"))
        assertEquals("Room 101 asks for cleaning [Processed]", rows(root)[2])
        // A processed message's button is left disabled.
        assertFalse(list(root).getChildAt(2).findViewById<View>(R.id.tv_msgProcess).isEnabled)
        assertEquals("Message processed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun readsOnePageAtATimeUntilThereIsNoMore() {
        val messages = HotelCloud.get().db().getJSONArray("messages")
        // 25 more room-state messages, one a day from Jan 5: 26 in all
        for (i in 0 until 25) {
            // These are msgId 9100 to 9124, type 3 in store p-2001, unread and unprocessed; each
            // time is 86,400,000 ms after the previous one, so every message gets its own day
            // header.
            messages.add(JSONObject(mapOf("msgId" to 9100 + i, "projectId" to "p-2001", "msgType" to 3, "msgTitle" to "Room state $i",
                "msgContent" to "", "time" to 1767614400000L + i * 86_400_000L, "read" to false, "executionStatus" to 0)))
        }
        val root = open(3)
        val rv = list(root)
        // The first page: the 20 newest messages, each under its day's header
        assertEquals(40, rv.adapter!!.itemCount)
        // Loading a page marks its messages read in the cloud: the newest 20 are 9105 to 9124, so
        // 9104 is still unread.
        assertEquals(listOf(true, true), listOf(cloudMessage(9124).getBooleanValue("read"), cloudMessage(9105).getBooleanValue("read")))
        assertFalse(cloudMessage(9104).getBooleanValue("read"))
        // Scrolling to the last item, index 39, puts the end in view before the drag.
        rv.scrollToPosition(39)
        idle()
        dragUp(rv)
        // The second page holds the 6 messages left, 9100 to 9104 plus the type-3 message 9004,
        // each on its own day: 6 headers plus 6 rows take the count from 40 to 52.
        assertEquals(52, rv.adapter!!.itemCount)
        assertEquals(true, cloudMessage(9004).getBooleanValue("read"))
        rv.scrollToPosition(51)
        idle()
        dragUp(rv)
        // A drag at the end with nothing left adds no items and shows the no-more toast instead.
        assertEquals(52, rv.adapter!!.itemCount)
        assertEquals(app.getString(R.string.tysh_not_have_more), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun showsTheEmptyViewAndTheCloudsErrors() {
        // With no type-7 messages left in the cloud, the list has nothing to show and the empty
        // view appears.
        HotelCloud.get().db().getJSONArray("messages").removeIf { (it as JSONObject).getIntValue("msgType") == 7 }
        assertEquals(View.VISIBLE, open(7).findViewById<View>(R.id.emptyView).visibility)
        // A message removed in the cloud meanwhile cannot be processed: the cloud's message, the row unchanged
        val root = open(2)
        HotelCloud.get().db().getJSONArray("messages").removeIf { (it as JSONObject).getIntValue("msgId") == 9001 }
        // Child 4 is the message under the second header; its cloud record 9001 was removed just
        // before the tap.
        list(root).getChildAt(4).findViewById<View>(R.id.tv_msgProcess).performClick()
        idle()
        assertEquals("The message does not exist", ShadowToast.getTextOfLatestToast())
        assertEquals("Room 101 asks for towels [Process]", rows(root)[4])
    }

    @Test
    fun aCancelledQueryLeavesAnotherOneOfTheSameModelToFinish() {
        val model = MessageCenterModel(app)
        val scope = MainScope()
        var unread: Int? = null
        // CoroutineStart.UNDISPATCHED runs each body at once up to its first suspension, so both
        // queries are in flight on the same model before the cancel.
        val list = scope.launch(start = CoroutineStart.UNDISPATCHED) { model.queryMessages("p-2001", 2, 0, 20) }
        scope.launch(start = CoroutineStart.UNDISPATCHED) { unread = model.queryUnreadCounts("p-2001", 0).sumOf { it.unreadCount } }
        // Only the list query is cancelled; idling then lets the unread query finish, and it must
        // still assign unread.
        list.cancel()
        idle()
        // Cancelling the scope ends anything still running, so no coroutine outlives the test.
        scope.cancel()
        // unread is the sum of unreadCount over the returned entries; a non-null value shows the
        // second query completed.
        assertNotNull(unread)
    }
}
