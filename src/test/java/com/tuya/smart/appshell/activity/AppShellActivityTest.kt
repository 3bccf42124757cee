/*
 * Checks the app shell's tab bar and pager once signed in as admin: the bar's children carry the
 * tab labels, clicking a child changes the pager page, and only the clicked child is marked
 * selected.
 */
package com.tuya.smart.appshell.activity

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tuya.hotel.room.home.SignIn
import com.tuya.hotel.room.home.SignIn.idle
import com.tuya.hotel.room.personal.fragment.tab.UserFragment
import com.tuya.hotel.room.state.fragment.tab.RoomStateFragment
import com.tuya.smart.appshell.adapter.AppShellAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class AppShellActivityTest {

    @Before
    fun signIn() = SignIn.admin()

    /** The shell shows the room-state and personal tabs of its tab list; choosing one shows its page. */
    @Test
    fun showsTheRoomStateAndPersonalTabs() {
        val activity = Robolectric.buildActivity(AppShellActivity::class.java).setup().get()
        idle()
        val pager = activity.findViewById<ViewPager>(R.id.appshell_pager)
        val bar = activity.findViewById<LinearLayout>(R.id.appshell_bar)
        assertEquals(listOf("Room state", "Me"), (0 until bar.childCount).map { bar.getChildAt(it).findViewById<TextView>(R.id.tvTabText).text.toString() })
        // Looks up the fragment for the pager's current item through its adapter and asserts it is
        // resumed, so a page counts as shown only when it is active.
        val shown = { (pager.adapter as AppShellAdapter).getItem(pager.currentItem).also { assertTrue(it.isResumed) } }
        assertTrue(shown() is RoomStateFragment && bar.getChildAt(0).isSelected)

        // Clicking the second tab moves the pager and the selection together; idling lets the page
        // switch finish.
        bar.getChildAt(1).performClick()
        idle()
        assertTrue(shown() is UserFragment && bar.getChildAt(1).isSelected && !bar.getChildAt(0).isSelected)
        bar.getChildAt(0).performClick()
        idle()
        // Returning to the first tab shows the room-state page again.
        assertTrue(shown() is RoomStateFragment)
    }
}
