/*
 * Checks the keep-alive screen with battery optimisation not ignored for the app. The list must
 * show that check as not allowed and the background check as allowed, and the tutorial stays
 * hidden. Only a tap on a failing row starts its settings screen.
 */
package com.tuya.smart.push.keeplive

import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class KeepAliveFragmentTest {

    /** The screen lists each check with its state; a failing one opens its settings screen. */
    @Test
    fun showsTheChecksAndOpensSettingsForAFailingOne() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow PowerManager now reports the app as not exempt, so the first check fails.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, false)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, KeepAliveFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.keepAliveCheckList)
        // Measuring and laying out by hand at 1080 by 1920 makes the RecyclerView create its row
        // views before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Ignore battery optimisation", "Run in the background"), rows.map { text(it, R.id.keepAliveItemTitle) })
        assertEquals(listOf("Not allowed", "Allowed"), rows.map { text(it, R.id.keepAliveItemState) })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.keepAliveViewTutorial).visibility)
        // The allowed row is tapped first, then the failing one; since the first started intent is
        // the settings action, the allowed row started nothing.
        rows[1].performClick()
        rows[0].performClick()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // Nothing more was queued, so the failing row started exactly one screen.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
