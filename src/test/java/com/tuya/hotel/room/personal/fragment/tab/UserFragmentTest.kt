/*
 * Tests the home screen's personal tab for a signed-in admin: what it shows, where its entries
 * lead, and how log-out behaves. personalTab() starts the launcher, takes the HomeActivity it
 * opened and clicks the personal tab. Log-out takes two steps. The tab's entry opens a confirm
 * dialog, and logOut() presses the dialog's positive button and idles the looper so the result
 * lands before the assertions.
 */
package com.tuya.hotel.room.personal.fragment.tab

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.tuya.hotel.room.home.SignIn
import com.tuya.hotel.room.home.SignIn.app
import com.tuya.hotel.room.home.SignIn.idle
import com.tuya.hotel.room.home.SignIn.started
import com.tuya.hotel.room.home.activity.HomeActivity
import com.tuya.hotel.room.safety.activity.AboutActivity
import com.tuya.hotel.room.safety.activity.AccountActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The home screen's personal tab for the signed-in admin, who owns the current store. */
@RunWith(RobolectricTestRunner::class)
class UserFragmentTest {

    @Before
    fun signIn() = SignIn.admin()

    private fun personalTab(): HomeActivity {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val home = started<HomeActivity>()
        home.findViewById<View>(R.id.llTabPersonal).performClick()
        idle()
        return home
    }

    /**
     * Pops the next started intent, so each entry click is followed by exactly one check.
     */
    private fun nextScreen(home: HomeActivity) = shadowOf(home).nextStartedActivity.component!!.className

    private fun logOut() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun theTabShowsTheUserAndItsEntriesOpenTheirScreens() {
        val home = personalTab()
        assertEquals("Harbour View Hotels", home.findViewById<TextView>(R.id.tvCompany).text)
        // The name is shown masked, with asterisks in the middle.
        assertEquals("Ale****rgan", home.findViewById<TextView>(R.id.tvName).text)

        home.findViewById<View>(R.id.rl_housing_manage).performClick()
        // These two screens are checked by class-name suffix, so they are never built.
        assertTrue(nextScreen(home).endsWith("HousingListActivity"))
        home.findViewById<View>(R.id.rl_checkin_manager).performClick()
        assertTrue(nextScreen(home).endsWith("CheckInManagerActivity"))
        home.findViewById<View>(R.id.rl_about).performClick()
        // AboutActivity and AccountActivity are read through started, with home as the activity
        // that opened them.
        started<AboutActivity>(home)
        home.findViewById<View>(R.id.cl_User).performClick()
        started<AccountActivity>(home)
    }

    @Test
    fun logOutAsksFirstThenLeavesForTheEntryScreenAndTheNextStartAsksToSignIn() {
        val home = personalTab()
        home.findViewById<View>(R.id.rl_logout).performClick()
        logOut()
        assertFalse(SignIn.signedIn())
        // The entry screen is started from the application context, so its intent is read from the
        // application's shadow.
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("GuideActivity"))

        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // A fresh launcher start goes to the entry screen again, so the sign-out was kept.
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("GuideActivity"))
    }

    @Test
    fun aFailedLogOutShowsTheErrorAndTheUserStaysSignedIn() {
        val home = personalTab()
        // With the session dropped the log-out request fails; the toast then carries the reply's
        // message and the local user remains signed in.
        SignIn.dropSession()
        home.findViewById<View>(R.id.rl_logout).performClick()
        logOut()
        assertEquals("Session invalid, please sign in again", ShadowToast.getTextOfLatestToast())
        assertTrue(SignIn.signedIn())
    }
}
