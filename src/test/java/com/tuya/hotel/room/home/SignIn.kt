/*
 * Helpers for Robolectric tests that run with a paused main looper: nothing queued there runs
 * until idle() drains it, so the helpers idle after acting. admin resets the HotelCloud data and
 * signs in through the app's use case. started turns the next started intent into a live activity.
 */
package com.tuya.hotel.room.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SessionCleaner
import unnamed.UseCaseFactory

/** Test steps shared by the home, personal and safety tests. */
object SignIn {
    val app get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The seed's admin signs in through the app's own sign-in use case, as the sign-in screen does; the cloud starts anew unless [keepCloud]. */
    fun admin(keepCloud: Boolean = false) {
        if (!keepCloud) HotelCloud.get().reset()
        SessionCleaner.clear()
        assertEquals("ok", attempt())
    }

    /** One sign-in of the seed's admin through the app's use case: "ok", "error <code> <message>" or "no reply". */
    fun attempt(): String {
        // Stays "no reply" if neither callback has run by the time the queue is drained.
        var outcome = "no reply"
        UseCaseFactory.getInstance(app).getLoginUseCase().login("1", "admin@example.com", "Hotel@2024", "", object : ILoginCallback {
            override fun onSuccess(user: User?) { outcome = "ok" }
            override fun onError(code: String?, error: String?) { outcome = "error $code $error" }
        })
        // Callbacks posted to the main looper run only now, before outcome is read.
        idle()
        return outcome
    }

    /** The cloud no longer knows the signed-in session, so every session request fails. */
    fun dropSession() {
        // Edits the first account's uid in place; the account itself stays.
        HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).put("uid", "u-gone")
    }

    /** The screen that [from] (or, with null, the application) started last, created and shown. */
    inline fun <reified T : Activity> started(from: Activity? = null): T {
        // nextStartedActivity takes the intent off the queue, so each call gets the next one. With
        // nothing started it is null, and the non-null Intent type fails at once.
        val intent: Intent = (if (from == null) shadowOf(app) else shadowOf(from)).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        // setup() creates, starts, resumes and shows the screen; the reified T is what lets
        // T::class.java name the class.
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }
    }

    fun signedIn() = TuyaHomeSdk.getUserInstance().isLogin
}
