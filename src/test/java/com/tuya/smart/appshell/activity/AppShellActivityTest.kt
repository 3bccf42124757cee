package com.tuya.smart.appshell.activity

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class AppShellActivityTest {

    @Before
    fun signIn() {
        HotelCloud.get().reset()
        TuyaHomeSdk.getUserInstance().loginSuccess(User().apply { uid = "u-1001"; sid = "s-1001" })
    }

    /** The shell builds, in fl_main, one page and one bar item per configured tab that the app has. */
    @Test
    fun showsTheConfiguredTabs() {
        val activity = Robolectric.buildActivity(AppShellActivity::class.java).setup().get()
        val main = activity.findViewById<ViewGroup>(R.id.fl_main)
        val pager = main.findViewById<ViewPager>(R.id.appshell_pager)
        val bar = main.findViewById<LinearLayout>(R.id.appshell_bar)
        val present = listOf(
            "com.tuya.hotel.room.state.fragment.RoomStateTabGetter",
            "com.tuya.hotel.room.personal.PersonalTabGetter"
        ).count { runCatching { Class.forName(it) }.isSuccess }
        assertEquals(present, bar.childCount)
        assertEquals(present, pager.adapter!!.count)
        assertFalse(activity.isFinishing)
    }
}
