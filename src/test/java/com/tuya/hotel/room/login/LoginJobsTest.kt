/*
 * Walks each sign-in job through the real chain of screens: entry screen, privacy dialog, sign-in,
 * code sending and entry, new password, binding, and the country list. Each step clicks a view and
 * idles the main looper. It then takes the intent the screen started and builds the next activity
 * from it with next(), so extras travel as the app passes them. HotelCloud's in-memory data
 * supplies the sent codes and stored accounts. That data and the signed-in user are reset before
 * every test, so no code, password or binding leaks between tests.
 */
package com.tuya.hotel.room.login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.content.Intent
import com.tuya.hotel.room.login.activity.AccountInputActivity
import com.tuya.hotel.room.safety.activity.AccountVertifyActivity
import com.tuya.hotel.room.login.activity.BindPhoneVerificationCodeActivity
import com.tuya.hotel.room.login.activity.CountryListActivity
import com.tuya.hotel.room.login.activity.GuideActivity
import com.tuya.hotel.room.login.activity.LoginActivity
import com.tuya.hotel.room.login.activity.PasswordInputActivity
import com.tuya.hotel.room.login.activity.SmsLoginPhoneBindActivity
import com.tuya.hotel.room.login.activity.VerificationCodeInputActivity
import com.tuya.hotel.room.login.utils.VerificationCodeView
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuyasmart.stencil.bean.CountryViewBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.LauncherActivity
import unnamed.PageIntent
import unnamed.R
import unnamed.Router
import java.util.concurrent.TimeUnit

/** The sign-in jobs, each from where the app reaches it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    @get:Rule val timers = StopTimers()

    /**
     * A getter, so each use reads Robolectric's current application instead of one captured when
     * the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HotelCloud.get().reset()
        TuyaHomeSdk.getUserInstance().removeUser()
    }

    /**
     * Runs only the tasks that are due now; delayed tasks stay queued, which is why some tests
     * advance the clock with idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screen the last one started, created as Android would. */
    private fun <T : Activity> next(from: Activity, screen: Class<T>): T {
        // nextStartedActivity pops the intent, so a second call for the same click sees the
        // following start or null.
        val intent = shadowOf(from).nextStartedActivity
        // Fails here, naming the expected screen, when a click opened a different activity.
        assertEquals(screen.name, intent.component!!.className)
        // Building with the captured intent hands the new screen exactly the extras the previous
        // one put in it.
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)!!

    /**
     * Codes are kept under keys built from the country code and account, or from "bind", the user
     * id and the target, as the tests below read them.
     */
    private fun code(key: String): String = HotelCloud.get().db().getJSONObject("codes").getString(key)

    private fun typeCode(screen: Activity, code: String) {
        // Child 1 of the VerificationCodeView is the EditText that takes the code; setting its
        // text is enough to submit.
        val codeView = screen.view<VerificationCodeView>(R.id.verification_code)
        (codeView.getChildAt(1) as EditText).setText(code)
        idle()
    }

    /** The app's start as Android makes it: the launcher, with no one signed in, opens the entry screen. */
    private fun openGuide(): GuideActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // setUp removed any user, so the launcher must start GuideActivity, or next fails.
        return next(launcher, GuideActivity::class.java)
    }

    private fun openLogin(): LoginActivity {
        val guide = openGuide()
        guide.view<View>(R.id.btn_login).performClick()
        // The sign-in button first shows the privacy dialog; only its positive button leads on to
        // LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return next(guide, LoginActivity::class.java)
    }

    private fun signIn(login: LoginActivity, account: String, password: String) {
        login.view<EditText>(R.id.edt_username).setText(account)
        login.view<EditText>(R.id.edt_password).setText(password)
        login.view<View>(R.id.btn_login).performClick()
        idle()
    }

    private fun signedIn(): Activity {
        val login = openLogin()
        signIn(login, "admin@example.com", "Hotel@2024")
        // Pops the HomeActivity intent without building it, so later next() calls from this
        // activity see only the starts that follow.
        shadowOf(login).nextStartedActivity
        return login
    }

    @Test
    fun entryScreenOpensSignInAfterThePrivacyConfirmAndItsLinksOpenTheirPages() {
        val guide = openGuide()
        guide.view<View>(R.id.btn_login).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.ty_agree), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)

        val link = (dialog.findViewById<TextView>(R.id.tv_privacy_link)!!.text as Spanned)
        // The privacy text holds a ClickableSpan; calling its onClick directly does what a tap on
        // the link would do.
        link.getSpans(0, link.length, ClickableSpan::class.java)[0].onClick(guide.window.decorView)
        idle()
        // The started intent carries the privacy page's address as its data string.
        assertEquals("https://hotel.example.com/privacy", shadowOf(guide).nextStartedActivity.dataString)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        next(guide, LoginActivity::class.java)
    }

    @Test
    fun signInWithTheRightPasswordSavesTheUserAndOpensHome() {
        val login = openLogin()
        signIn(login, "admin@example.com", "Hotel@2024")

        // Compared by class name, so HomeActivity is never built here.
        assertEquals("com.tuya.hotel.room.home.activity.HomeActivity", shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin)
        // The signed-in user is saved as text under the hotelUser preference; the check only looks
        // for one value of the cloud's user record inside it.
        assertTrue(PreferencesUtil.getString("hotelUser").contains("dev-7d41c2"))
    }

    @Test
    fun wrongPasswordStaysWithTheCloudsMessage() {
        val login = openLogin()
        signIn(login, "admin@example.com", "Wrong@2024")

        // No started intent means the user stays on the sign-in screen.
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin)
        // The error toast uses a custom view whose tv_error_msg holds the message the cloud
        // returned.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_error_msg)!!
        assertEquals("Incorrect account or password", toast.text)
        // The loading button's text view is visible again after the failed request.
        assertEquals(View.VISIBLE, login.view<LoadingButton>(R.id.btn_login).textView.visibility)
    }

    /** The sign-in screen's "Sign in with a code": the account step sends a code and opens the code screen. */
    private fun codeScreen(account: String): VerificationCodeInputActivity {
        val login = openLogin()
        login.view<EditText>(R.id.edt_username).setText(account)
        login.view<View>(R.id.tv_sms_login).performClick()
        val step = next(login, AccountInputActivity::class.java)
        step.view<View>(R.id.btn_complate).performClick()
        idle()
        return next(step, VerificationCodeInputActivity::class.java)
    }

    @Test
    fun signInWithACodeByEmailOrPhoneOpensHomeAndAWrongCodeSignsNobodyIn() {
        val byEmail = codeScreen("admin@example.com")
        val sent = code("1:admin@example.com")
        // Picks a code that is certain to differ from the sent one, so the wrong-code path runs
        // whatever code HotelCloud produced.
        typeCode(byEmail, if (sent == "000000") "111111" else "000000")
        assertEquals("The verification code is wrong or has expired", byEmail.view<TextView>(R.id.tv_error_msg).text.toString())
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin)
        assertNull(shadowOf(byEmail).nextStartedActivity)
        // Advancing the clock one second lets the delayed clearing of the wrong entry run, so the
        // next typed code starts from an empty field.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        typeCode(byEmail, sent)
        assertEquals("com.tuya.hotel.room.home.activity.HomeActivity", shadowOf(byEmail).nextStartedActivity.component!!.className)
        assertEquals("u-1001", TuyaHomeSdk.getUserInstance().user!!.uid)

        // The phone number bound to the account signs in the same way.
        TuyaHomeSdk.getUserInstance().removeUser()
        // The cloud account stores the phone as country code and number joined by a dash, the same
        // form the binding code key uses below.
        HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).put("mobile", "1-2125550100")
        val byPhone = codeScreen("2125550100")
        typeCode(byPhone, code("1:2125550100"))
        assertEquals("com.tuya.hotel.room.home.activity.HomeActivity", shadowOf(byPhone).nextStartedActivity.component!!.className)
        assertEquals("u-1001", TuyaHomeSdk.getUserInstance().user!!.uid)
    }

    @Test
    fun forgotPasswordSetsANewOneThatAloneSignsIn() {
        val login = openLogin()
        login.view<EditText>(R.id.edt_username).setText("admin@example.com")
        login.view<View>(R.id.tv_forget_password).performClick()
        val account = next(login, AccountInputActivity::class.java)
        // The account typed on the sign-in screen is carried to the account step, which sends the
        // code for it.
        account.view<View>(R.id.btn_complate).performClick()
        idle()

        val codeScreen = next(account, VerificationCodeInputActivity::class.java)
        typeCode(codeScreen, code("1:admin@example.com"))
        val passwordScreen = next(codeScreen, PasswordInputActivity::class.java)
        passwordScreen.view<EditText>(R.id.edt_password).setText("Newpass2025")
        passwordScreen.view<View>(R.id.btn_complate).performClick()
        idle()
        // After submitting the new password the user is already signed in, without going back to
        // the sign-in screen.
        assertTrue("signed in with the new password", TuyaHomeSdk.getUserInstance().isLogin)

        TuyaHomeSdk.getUserInstance().removeUser()
        val again = openLogin()
        signIn(again, "admin@example.com", "Hotel@2024")
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin)
        // The old password now fails and the new one succeeds on the same screen, so the reset
        // replaced the stored password.
        signIn(again, "admin@example.com", "Newpass2025")
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin)
    }

    @Test
    fun changePasswordRunsTheCodeAndPasswordScreensForTheSignedInUser() {
        signedIn()
        val account = Intent(app, AccountVertifyActivity::class.java).putExtra("username", "admin@example.com").putExtra("countryCode", "1")
        // The screen is built directly with username and countryCode extras, the keys it reads.
        val verify = Robolectric.buildActivity(AccountVertifyActivity::class.java, account).setup().get()
        verify.view<View>(R.id.btn_login).performClick()
        val codeScreen = next(verify, VerificationCodeInputActivity::class.java)
        // The looper is idled only after the code screen is built, so any sending work queued by
        // either screen has finished before code() reads the stored code.
        idle()
        typeCode(codeScreen, code("1:admin@example.com"))
        val passwordScreen = next(codeScreen, PasswordInputActivity::class.java)
        passwordScreen.view<EditText>(R.id.edt_password).setText("Changed2025")
        passwordScreen.view<View>(R.id.btn_complate).performClick()
        idle()

        val done = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.modify_password_success), shadowOf(done).message)
        val stored = HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0)
        // HotelCloud keeps the password as the Base64 MD5 of its text, so hashing the new text the
        // same way must match.
        assertEquals(MD5Util.md5AsBase64("Changed2025"), stored.getString("passwordMd5"))
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the success dialog signs the user out, and the password screen then starts
        // the entry screen.
        assertFalse("signed out to sign in again", TuyaHomeSdk.getUserInstance().isLogin)
        next(passwordScreen, GuideActivity::class.java)
    }

    @Test
    fun theCodeScreenWithoutParamsServesTheSignedInUsersPhoneAndRegion() {
        signedIn()
        val user = TuyaHomeSdk.getUserInstance().user!!
        user.email = ""
        user.mobile = "2125550100"
        TuyaHomeSdk.getUserInstance().saveUser(user)
        // The local user becomes phone-only and the cloud account gets the same number in its
        // dashed form, so the code sent to that phone can be checked.
        HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).put("mobile", "1-2125550100")
        // Built with no intent extras, so the screen must take the account and region from the
        // saved user.
        val codeScreen = Robolectric.buildActivity(VerificationCodeInputActivity::class.java).setup().get()
        idle()
        typeCode(codeScreen, code("1:2125550100"))

        // The password screen gets its parameters as one serializable map under "obj".
        val params = shadowOf(codeScreen).nextStartedActivity.getSerializableExtra("obj") as Map<*, *>
        assertEquals("2125550100", params["username"])
        // The region code is taken from the saved user's domain.
        assertEquals(user.domain.regionCode, params["select_region_code"])
    }

    @Test
    fun bindingRoutesReachThePhoneAndCodeScreens() {
        val login = signedIn()
        // Router resolves the route name and starts the screen from login, so next() reads the
        // intent from that activity.
        Router.open(PageIntent(login, "bind_cellphonestyle1").putExtras(Bundle().apply { putBoolean("islogin", false) }))
        val phoneScreen = next(login, SmsLoginPhoneBindActivity::class.java)
        phoneScreen.view<EditText>(R.id.edt_account).setText("2125550100")
        phoneScreen.view<View>(R.id.btn_complate).performClick()
        idle()

        val codeScreen = next(phoneScreen, BindPhoneVerificationCodeActivity::class.java)
        // Binding codes are keyed by "bind", the user id and the phone with its country code.
        typeCode(codeScreen, code("bind:u-1001:1-2125550100"))
        assertEquals("1-2125550100", HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).getString("mobile"))
    }

    @Test
    fun countryListReturnsThePickedCountrysCode() {
        val login = signedIn()
        // The request code makes this a start for a result, so the list ends by setting a result
        // rather than opening another screen.
        Router.open(PageIntent(login, "country_list").setRequestCode(1001))
        val list = next(login, CountryListActivity::class.java)
        idle()
        val listView = list.view<ListView>(R.id.lv_country)
        // Finds Japan by name, so the test does not depend on the order of the list.
        val japan = (0 until listView.adapter.count).first { (listView.adapter.getItem(it) as CountryViewBean).countryName == "Japan" }
        shadowOf(listView).performItemClick(japan)

        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // The picked country's dialling code comes back under PHONE_CODE.
        assertEquals("81", shadowOf(list).resultIntent.getStringExtra("PHONE_CODE"))
    }
}
