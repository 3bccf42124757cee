/*
 * Runs the app's start under Robolectric and checks its effects: which Application class is
 * created, how services are found by interface name, how sign-in state follows TuyaHomeSdk's saved
 * user, and where the launcher and a screen needing sign-in send the user. It also checks how
 * router events reach bus subscribers. Results are read through Robolectric's shadows: the queue
 * of started activities, the latest toast and isFinishing.
 */
package unnamed

import android.os.Bundle
import com.tuya.hotel.room.home.activity.HomeActivity
import com.tuya.hotel.room.login.activity.GuideActivity
import com.tuya.hotel.room.safety.activity.AboutActivity
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService
import com.tuya.smart.commonbiz.login.LoginEventServiceImpl
import com.tuya.smart.home.sdk.TuyaHomeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The start as the app creates it: the Application's route table, service registry and events. */
@RunWith(RobolectricTestRunner::class)
class HotelApplicationTest {

    /**
     * A getter, so each test reads the Application that Robolectric created for that test rather
     * than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun servicesAreFoundByTypeName() {
        assertTrue(app is HotelApplication)
        // The lookup key is the interface's fully qualified class name, and the object registered
        // under it is expected to be LoginEventServiceImpl.
        val service = MicroContext.getServiceManager().getService<BaseService>(AbsLoginEventService::class.java.name)
        assertTrue(service is LoginEventServiceImpl)
        assertNull(ServiceManager.getInstance().getService<BaseService>("no.such.Service"))
    }

    /** A login notice keeps the signed-in user; clearing the session signs the user out. */
    @Test
    fun loginNoticeKeepsTheUserAndClearSessionSignsOut() {
        // notifyLoginSuccess is given only a Context, so a user with both uid and sid is saved
        // first for isLogin to report.
        TuyaHomeSdk.getUserInstance().saveUser(User().apply { uid = "u1"; sid = "s1" })
        val service = MicroContext.getServiceManager().getService<AbsLoginEventService>(AbsLoginEventService::class.java.name)
        service.notifyLoginSuccess(app)
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin)
        service.clearSession()
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin)
    }

    @Test
    fun launcherWithoutSignedInUserOpensSignIn() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // nextStartedActivity takes the earliest started intent off Robolectric's queue, so a
        // second call would see the next one; component!! fails the test if that intent was
        // implicit.
        assertEquals(GuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun launcherWithSignedInUserOpensHome() {
        TuyaHomeSdk.getUserInstance().saveUser(User().apply { uid = "u1"; sid = "s1" })
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun screenNeedingSignInSendsSignedOutUserToSignIn() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(GuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The text is compared with the app's own string resource, so the check holds in whatever
        // locale Robolectric runs with.
        assertEquals(app.getString(R.string.login_session_expired), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun unknownRouteOpensNothing() {
        Router.open(PageIntent(app, "no_such_route"))
        // Null means no startActivity call was recorded at all, not merely none to a known screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun roleChangeEventReachesThePersonalTab() {
        val received = mutableListOf<Any>()
        val subscriber = object {
            // Must stay public, Kotlin's default: the bus finds handlers through getMethods, which
            // lists public methods only, and calls this one when the event is a
            // UserRoleChangeModel.
            fun onEvent(event: UserRoleChangeModel) { received.add(event) }
        }
        TuyaSmartSdk.getEventBus().register(subscriber)
        // EventBus.deliver runs at once when post is called on the main looper, which is the test
        // thread under Robolectric, so the count can be read without idling the looper.
        Router.sendEvent("event_tuya_smart_hotel", Bundle().apply { putBoolean("key_user_role_change", true) })
        // Unregistered before the assertion, so a wrong count does not leave this subscriber on
        // the static bus that later tests share.
        TuyaSmartSdk.getEventBus().unregister(subscriber)
        assertEquals(1, received.size)
    }
}
