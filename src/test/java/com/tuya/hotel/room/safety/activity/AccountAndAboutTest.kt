/*
 * Drives the account-and-safety and about screens under Robolectric, with SignIn.admin seeding a
 * signed-in admin before each test. Each test opens a route through Router.open from a bare
 * Activity, finds menu rows by their title text, clicks them and drains the main looper with
 * idle(). It then checks the switch state, the latest toast, the next started intent or the
 * account JSON in HotelCloud.get().db(). Rows can only be found after the list has been measured
 * and laid out, which row() does on every call.
 */
package com.tuya.hotel.room.safety.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.hotel.room.home.SignIn
import com.tuya.hotel.room.home.SignIn.idle
import com.tuya.hotel.room.home.SignIn.started
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PageIntent
import unnamed.R
import unnamed.Router

/** Account and safety (route "account_and_safety") and about (route "about"), for the signed-in admin. */
@RunWith(RobolectricTestRunner::class)
class AccountAndAboutTest {

    /** The seed's enterprise lets the admin turn two-step login on; it is off. */
    @Before
    fun signIn() = SignIn.admin()

    /** Opens the route from a screen, as the personal tab does. */
    private fun open(route: String): Any {
        // A plain Activity set up by Robolectric gives Router.open a live screen to start from;
        // the route string alone decides which type is cast back.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Router.open(PageIntent(from, route))
        // Only "about" maps to AboutActivity; every other route is returned as AccountActivity, so
        // callers cast to the type they expect.
        return if (route == "about") started<AboutActivity>(from) else started<AccountActivity>(from)
    }

    private fun row(activity: AccountActivity, title: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.rv_account)
        // Forcing a measure and a 1080 x 4000 layout makes the list create its rows; without it
        // childCount is zero. Only attached children are scanned, so a row laid out below 4000 px
        // would not be found.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            // Titles must match exactly; a child without a title view gives null and is skipped.
            if (child.findViewById<TextView>(R.id.kit_item_title)?.text == title) return child
        }
        // An AssertionError lets a test prove with assertThrows that a row is absent.
        throw AssertionError("no row $title")
    }

    /**
     * The row is looked up again on each call, so after the menu is rebuilt the switch is read
     * from the current views.
     */
    private fun mfaSwitch(activity: AccountActivity) = row(activity, "Two-step login").findViewById<SwitchButton>(R.id.kit_item_switch)

    /**
     * Reads mfaOn of the first account in the cloud JSON, where the switch's change is saved.
     */
    private fun cloudMfa() = HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).getIntValue("mfaOn")

    @Test
    fun menuFromTheConfigAndTheTwoStepSwitchKeepsItsNewState() {
        val account = open("account_and_safety") as AccountActivity
        assertEquals("Harbour View Hotels", row(account, "Enterprise").findViewById<TextView>(R.id.kit_item_subtitle).text)
        row(account, "Change password")
        row(account, "Remove account")
        assertFalse(mfaSwitch(account).isChecked)

        // Clicking sends the change; idle() lets the reply land before both the switch and mfaOn
        // are expected to read on (1).
        mfaSwitch(account).performClick()
        idle()
        assertTrue(mfaSwitch(account).isChecked)
        assertEquals(1, cloudMfa())

        // Shown again, the menu is rebuilt from the saved user and keeps the switch on; so it is after signing in again.
        assertTrue(mfaSwitch(open("account_and_safety") as AccountActivity).isChecked)
        // keepCloud = true signs in again over the same cloud data, so the mfaOn = 1 written above
        // is still there.
        SignIn.admin(keepCloud = true)
        assertTrue(mfaSwitch(open("account_and_safety") as AccountActivity).isChecked)
    }

    @Test
    fun anEnterpriseWithoutTwoStepLoginShowsNoSwitch() {
        // With mfaOpen set to 0 on the enterprise and a fresh sign-in, the two-step row is not
        // built at all, which row() reports by throwing.
        HotelCloud.get().db().getJSONObject("enterprise").put("mfaOpen", 0)
        SignIn.admin(keepCloud = true)
        val account = open("account_and_safety") as AccountActivity
        row(account, "Change password")
        assertThrows(AssertionError::class.java) { row(account, "Two-step login") }
    }

    @Test
    fun aFailedTwoStepChangeShowsTheErrorAndTheSwitchReturns() {
        val account = open("account_and_safety") as AccountActivity
        // The session is dropped after the screen opened, so the click's cloud call fails; the
        // switch must fall back to off and mfaOn stays 0.
        SignIn.dropSession()
        mfaSwitch(account).performClick()
        idle()
        assertEquals("Session invalid, please sign in again", ShadowToast.getTextOfLatestToast())
        assertFalse(mfaSwitch(account).isChecked)
        assertEquals(0, cloudMfa())
    }

    @Test
    fun changePasswordGoesThroughTheAccountCheckAndBindingOpensItsRoute() {
        // An account with neither a phone nor an e-mail bound.
        TuyaHomeSdk.getUserInstance().saveUser(TuyaHomeSdk.getUserInstance().user!!.apply { email = "" })
        val account = open("account_and_safety") as AccountActivity
        row(account, "Change password").performClick()
        // Change password goes first to the account check page, which shows the user name masked.
        val verify = started<AccountVertifyActivity>(account)
        assertEquals("a***n@example.com", verify.findViewById<TextView>(R.id.tv_usename).text)
        verify.findViewById<View>(R.id.btn_login).performClick()
        // The check page's login button starts the next step with a Map under "obj" holding the
        // full username and mode 3.
        val params = shadowOf(verify).nextStartedActivity.getSerializableExtra("obj") as Map<*, *>
        assertEquals("admin@example.com", params["username"])
        assertEquals(3, params["mode"])

        // The phone row starts the phone-binding activity directly; only the end of its class name
        // is checked.
        row(account, "Phone number").performClick()
        assertTrue(shadowOf(account).nextStartedActivity.component!!.className.endsWith("SmsLoginPhoneBindActivity"))
    }

    @Test
    fun aboutShowsTheVersionAndOpensThePrivacyAndServicePages() {
        val about = open("about") as AboutActivity
        // The version text is read from the about screen; each link then opens an ACTION_VIEW
        // intent to a fixed page.
        assertEquals("v1.0.0", about.findViewById<TextView>(R.id.tvVersion).text)
        about.findViewById<View>(R.id.rl_private).performClick()
        idle()
        val privacy = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("https://hotel.example.com/privacy", privacy.dataString)
        about.findViewById<View>(R.id.rl_service).performClick()
        idle()
        assertEquals("https://hotel.example.com/service-agreement", shadowOf(about).nextStartedActivity.dataString)
    }
}
