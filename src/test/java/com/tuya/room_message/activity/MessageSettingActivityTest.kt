/*
 * Checks the store push-message settings screen against HotelCloud's JSON db(). Each test resets
 * the cloud, signs in and loads the stores so that p-2001 is current. It then opens the screen and
 * idles the looper so the cloud reply is bound to the switches. A click on a switch must be
 * written under messageSwitches.p-2001, and a newly opened screen must read the same state back.
 * The all-pushes switch writes allPushStatus and hides or shows the child switches, leaving their
 * per-type values as they are.
 */
package com.tuya.room_message.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R
import unnamed.ServiceManager

/** The push-message settings of the current store, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class MessageSettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signed in, with the stores loaded as the home screen loads them (current store p-2001). */
    @Before
    fun signIn() {
        HotelCloud.get().reset()
        TuyaHomeSdk.getUserInstance().loginSuccess(User().apply { uid = "u-1001"; sid = "s-1001" })
        // The callback is empty because the call is made only for its effect on the store helper,
        // which lands once the looper idles.
        ServiceManager.getInstance().getService<HotelHelperService>(HotelHelperService::class.java.name)
            .getStoreHelper(app).queryStores("") { _, _ -> }
        idle()
    }

    private fun open(): MessageSettingActivity =
        Robolectric.buildActivity(MessageSettingActivity::class.java, Intent(app, MessageSettingActivity::class.java)).setup().get().also { idle() }

    private fun MessageSettingActivity.switch(id: Int) = findViewById<SwitchButton>(id)

    /**
     * Read afresh on each call, so asserts see the cloud after the screen's writes; p-2001 is the
     * store made current in signIn.
     */
    private fun cloudSwitches(): JSONObject = HotelCloud.get().db().getJSONObject("messageSwitches").getJSONObject("p-2001")

    /**
     * single() fails the test unless exactly one entry has the given msgType; appSendStatus is 1
     * for on and 0 for off, as the asserts use it.
     */
    private fun cloudType(type: Int) = cloudSwitches().getJSONArray("msgTypeList").map { it as JSONObject }.single { it.getIntValue("msgType") == type }.getIntValue("appSendStatus")

    @Test
    fun showsTheStoresSwitchesAndChangesThemInTheCloud() {
        val screen = open()
        val shown = listOf(R.id.sb_message_all_check, R.id.sb_message_service_check, R.id.sb_message_roomstate_check, R.id.sb_message_warning_check)
        // The starting state comes from the cloud: all, service and warning are on, room state is
        // off.
        assertEquals(listOf(true, true, false, true), shown.map { screen.switch(it).isChecked })
        screen.switch(R.id.sb_message_roomstate_check).performClick()
        screen.switch(R.id.sb_message_warning_check).performClick()
        idle()
        // Types 2, 3 and 7 back the service, room-state and warning switches: room state went from
        // 0 to 1, warning from 1 to 0, and service stayed 1.
        assertEquals(listOf(1, 1, 0), listOf(2, 3, 7).map { cloudType(it) })
        // Each open() builds a new activity, so this checks that the state reloads from the cloud
        // rather than only from the clicked views.
        assertEquals(listOf(true, true, true, false), shown.map { open().switch(it).isChecked })
    }

    @Test
    fun childSwitchesShowOnlyWhileAllPushesAreOn() {
        val screen = open()
        val children = screen.findViewById<View>(R.id.ll_msgSettingChild)
        assertEquals(View.VISIBLE, children.visibility)
        screen.switch(R.id.sb_message_all_check).performClick()
        idle()
        assertEquals(0, cloudSwitches().getIntValue("allPushStatus"))
        assertEquals(View.GONE, children.visibility)
        // The child settings stay as they were, and a new screen opens with them hidden
        assertEquals(1, cloudType(2))
        assertEquals(View.GONE, open().findViewById<View>(R.id.ll_msgSettingChild).visibility)
        screen.switch(R.id.sb_message_all_check).performClick()
        idle()
        // Turning all pushes back on writes allPushStatus 1, and the same children view becomes
        // visible again.
        assertEquals(listOf(1, View.VISIBLE), listOf(cloudSwitches().getIntValue("allPushStatus"), children.visibility))
    }
}
