/*
 * Checks the rules behind the sign-in screens one screen at a time, mostly by building a screen
 * directly instead of walking the whole chain. open() hands a forgot-password screen the same
 * parameter map, under "obj", that the earlier screens pass. Each test can override single entries
 * of that map. Tests then assert on enabled state, error text, started intents or HotelCloud's
 * stored data after idling the main looper. HotelCloud and the saved user are reset before each
 * test, and StopTimers stops code-screen countdowns afterwards.
 */
package com.tuya.hotel.room.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.os.Bundle
import com.tuya.hotel.room.login.activity.AccountInputActivity
import com.tuya.hotel.room.login.activity.BindPhoneVerificationCodeActivity
import com.tuya.hotel.room.login.activity.CountryListActivity
import com.tuya.hotel.room.login.activity.SmsLoginPhoneBindActivity
import com.tuya.hotel.room.login.activity.LoginActivity
import com.tuya.hotel.room.login.activity.PasswordInputActivity
import com.tuya.hotel.room.login.activity.VerificationCodeInputActivity
import com.tuya.hotel.room.login.utils.VerificationCodeView
import com.tuya.hotel.room.home.SignIn
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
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
import unnamed.LoginTypeStore
import unnamed.PageIntent
import unnamed.Router
import unnamed.UseCaseFactory
import unnamed.R
import java.util.concurrent.TimeUnit

/** Rules and error paths the sign-in jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {

    @get:Rule val timers = StopTimers()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HotelCloud.get().reset()
        TuyaHomeSdk.getUserInstance().removeUser()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)!!

    /** The forgot-password screens get this map under "obj", as LoginActivity and its followers pass it. */
    private fun <T : Activity> open(screen: Class<T>, vararg extra: Pair<String, Any?>): T {
        // The defaults describe an email account; each extra pair replaces the entry with the same
        // key, since putAll overwrites.
        val params = hashMapOf<String, Any?>("username" to "admin@example.com", "countryCode" to "1", "countryName" to "USA",
            "mode" to 3, "isPhoneType" to false, "title" to "")
        params.putAll(extra)
        // HashMap is Serializable, so the whole map travels as a single extra.
        return Robolectric.buildActivity(screen, Intent(app, screen).putExtra("obj", params)).setup().get()
    }

    @Test
    fun emailBindingTakesAnEmailAndBindsItWithItsCode() {
        // Signs in through the use case itself, skipping the screens; the callbacks stay empty
        // because success shows later in the bound account.
        UseCaseFactory.getInstance(app).getLoginUseCase().login("1", "admin@example.com", "Hotel@2024", "", object : ILoginCallback {
            override fun onSuccess(user: User?) {}
            override fun onError(code: String?, error: String?) {}
        })
        idle()
        val type = Bundle().apply { putString("phoneOrEmailType", app.getString(R.string.login_email)) }
        Router.open(PageIntent(app, "bind_email_style").putExtras(type))
        // Router starts this page from the application context, so its intent is read from the
        // application's shadow.
        val emailScreen = Robolectric.buildActivity(SmsLoginPhoneBindActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val next = emailScreen.view<View>(R.id.btn_complate)
        emailScreen.view<EditText>(R.id.edt_account).setText("2125550100")
        // On the email screen a phone number keeps the next button off; only an email address
        // turns it on.
        assertFalse(next.isEnabled)
        emailScreen.view<EditText>(R.id.edt_account).setText("desk@example.com")
        assertTrue(next.isEnabled)
        next.performClick()
        idle()

        val codeIntent = shadowOf(emailScreen).nextStartedActivity
        assertEquals(BindPhoneVerificationCodeActivity::class.java.name, codeIntent.component!!.className)
        val codeScreen = Robolectric.buildActivity(BindPhoneVerificationCodeActivity::class.java, codeIntent).setup().get()
        // The binding code for an email is keyed by "bind", the user id and the email.
        val code = HotelCloud.get().db().getJSONObject("codes").getString("bind:u-1001:desk@example.com")
        (codeScreen.view<VerificationCodeView>(R.id.verification_code).getChildAt(1) as EditText).setText(code)
        idle()
        assertEquals("desk@example.com", HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).getString("email"))
    }

    @Test
    fun signInNeedsAPhoneOrEmailAndAPassword() {
        // Built with no intent; the button's state follows both fields as they change.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val button = login.view<View>(R.id.btn_login)
        login.view<EditText>(R.id.edt_username).setText("admin@example.com")
        assertFalse(button.isEnabled)
        login.view<EditText>(R.id.edt_password).setText("Hotel@2024")
        assertTrue(button.isEnabled)
        // A bare word is neither phone nor email, so the button turns off; digits alone are
        // accepted as a phone.
        login.view<EditText>(R.id.edt_username).setText("admin")
        assertFalse(button.isEnabled)
        login.view<EditText>(R.id.edt_username).setText("2125550100")
        assertTrue(button.isEnabled)
    }

    @Test
    fun anUnknownAccountGetsNoCodeAndIsToldSo() {
        // Set before the screen is built, so the screen is created with this login type already
        // stored.
        LoginTypeStore.setLoginType(1)
        val account = open(AccountInputActivity::class.java, "username" to "nobody@example.com")
        account.view<View>(R.id.btn_complate).performClick()
        idle()

        assertNull(shadowOf(account).nextStartedActivity)
        assertEquals(app.getString(R.string.tysh_not_hotel_user), account.view<TextView>(R.id.tv_error_msg).text.toString())
        // No code was stored for an account the cloud does not know.
        assertTrue(HotelCloud.get().db().getJSONObject("codes").isEmpty())
    }

    @Test
    fun aWrongCodeIsShownAndClearedAndGoesNoFurther() {
        LoginTypeStore.setLoginType(1)
        val codeScreen = open(VerificationCodeInputActivity::class.java)
        val input = codeScreen.view<VerificationCodeView>(R.id.verification_code).getChildAt(1) as EditText
        // After the reset no code was sent, so any digits are wrong here.
        input.setText("000000")
        idle()

        assertNull(shadowOf(codeScreen).nextStartedActivity)
        assertEquals("The verification code is wrong or has expired", codeScreen.view<TextView>(R.id.tv_error_msg).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // One second later the field is empty again, ready for another attempt.
        assertEquals("", input.text.toString())
    }

    @Test
    fun aNewPasswordMustKeepTheRule() {
        // The code from the previous step is passed in, so only the password rule decides whether
        // submit is enabled.
        val passwordScreen = open(PasswordInputActivity::class.java, "vertificationcode" to "123456")
        val password = passwordScreen.view<EditText>(R.id.edt_password)
        val submit = passwordScreen.view<View>(R.id.btn_complate)
        val error = passwordScreen.view<TextView>(R.id.tv_error_msg)

        password.setText("onlyletters")
        assertFalse(submit.isEnabled)
        // Letters alone fail and show the ty_password_regular1 message.
        assertEquals(app.getString(R.string.ty_password_regular1), error.text.toString())
        password.setText("密码abc123")
        // Non-Latin characters fail even when letters and digits are present.
        assertFalse(submit.isEnabled)
        password.setText("letters123")
        assertTrue(submit.isEnabled)
        // Letters with digits pass, and the error text is cleared.
        assertEquals("", error.text.toString())
    }

    @Test
    fun aSignInWithoutTheHotelInfoFailsAndKeepsNoUser() {
        // The user-info call now answers with null, so a sign-in cannot complete.
        HotelCloud.get().register("tuya.industry.hotel.app.user.info") { null }

        // SignIn.attempt reports failure as text starting with "error", and no user may be left
        // saved.
        assertTrue(SignIn.attempt().startsWith("error"))
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin)
        // Reset at once so the null handler is gone before anything else runs in this test.
        HotelCloud.get().reset()
    }

    @Test
    fun theAccountStepOpensWithoutParamsOrAReadableCountryCache() {
        // A country cache that is not JSON must not stop the screen from opening or its country
        // picker from starting.
        StorageHelper.setStringValue("CountryCode", "not json")
        val account = Robolectric.buildActivity(AccountInputActivity::class.java).setup().get()
        account.view<View>(R.id.tv_country_code).performClick()
        idle()

        assertEquals(CountryListActivity::class.java.name, shadowOf(account).nextStartedActivity.component!!.className)
    }
}
