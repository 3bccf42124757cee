/*
 * Tests the geofence path from the location broadcast to the cloud. GeoFenceReceiver must turn a
 * transition broadcast into a JobScheduler job. GeoFenceTransitionsJobIntentService, while signed
 * in, must write the transition for the fence into the first account's fences object in
 * HotelCloud; when signed out it must try to remove the fence instead. Intents are built with the
 * extras a Play services geofence broadcast uses, with the fence serialised as SafeParcelable
 * bytes. A removal brings up a Play services handler thread and a static manager, so the
 * after-hook clears both to keep tests from reaching into each other.
 */
package com.tuya.sdk.map.google.geofencing

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.HandlerThread
import android.os.Looper
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.location.Geofence
import com.tuya.hotel.room.home.SignIn
import com.tuya.hotel.room.home.SignIn.idle
import com.tuya.smart.android.network.cloud.HotelCloud
import com.tuya.smart.home.sdk.TuyaHomeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GeoFenceReceiverTest {

    private fun transition(type: Int): Intent {
        // One circular fence with request id fence-1 that never expires and carries only the given
        // transition type.
        val fence = Geofence.Builder().setRequestId("fence-1").setCircularRegion(30.0, 120.0, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(type).setLoiteringDelay(0).build()
        // The two extras hold the transition type and a list of serialised fences, under the keys
        // a Play services geofence broadcast uses.
        return Intent(RuntimeEnvironment.getApplication(), GeoFenceReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", type)
            .putExtra("com.google.android.location.intent.extra.geofence_list",
                arrayListOf(SafeParcelableSerializer.serializeToBytes(fence as SafeParcelable)))
    }

    /** A removal starts play-services' GoogleApiHandler thread: it is quit, and its manager dropped for a later test. */
    @After
    fun stopGoogleApis() {
        val manager = Class.forName("com.google.android.gms.common.api.internal.GoogleApiManager")
        // Only fields typed as the manager itself are touched; setting them on a null receiver
        // clears the static instance, so the next test gets a fresh one.
        manager.declaredFields.filter { it.type == manager }.forEach { it.isAccessible = true; it.set(null, null) }
        // Each GoogleApiHandler thread is quit and joined for up to 5 s, so it is gone before the
        // next test.
        Thread.getAllStackTraces().keys.filterIsInstance<HandlerThread>().filter { it.name == "GoogleApiHandler" }
            .forEach { it.quit(); it.join(5000) }
    }

    /** The broadcast from the location service is queued as job 111 for the transitions service. */
    @Test
    fun receiverQueuesTheTransition() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(transition(Geofence.GEOFENCE_TRANSITION_ENTER))
        // Idling runs the receiver on the main looper before the job list is read.
        shadowOf(Looper.getMainLooper()).idle()
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        assertEquals(listOf(111), jobs.map { it.id })
        assertEquals(GeoFenceTransitionsJobIntentService::class.java.name, jobs[0].service.className)
    }

    /** Signed in, the program's geofence plugin reports enter and exit to the cloud; signed out, it removes the fence. */
    @Test
    fun serviceReportsOrRemovesTheFence() {
        SignIn.admin()
        val service = Robolectric.buildService(GeoFenceTransitionsJobIntentService::class.java).create().get()
        // A lambda, so each call rereads the first account's fences after the service's latest
        // write.
        val fences = { HotelCloud.get().db().getJSONArray("accounts").getJSONObject(0).getJSONObject("fences") }
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_ENTER))
        idle()
        assertEquals("enter", fences().getString("fence-1"))
        // A dwell is not reported, so the stored value stays enter.
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_DWELL))
        idle()
        assertEquals("enter", fences().getString("fence-1"))
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_EXIT))
        idle()
        assertEquals("exit", fences().getString("fence-1"))

        // With the user removed, the next transition takes the removal branch instead of
        // reporting.
        TuyaHomeSdk.getUserInstance().removeUser()
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_ENTER))
        idle()
        assertEquals("exit", fences().getString("fence-1"))
        // This device has no Play services, so the removal fails, and the listener hears it.
        val end = System.currentTimeMillis() + 5000
        // The outcome is logged from another thread. Each pass idles the main looper and sleeps 20
        // ms, and the assert fails once 5 s pass without the log line.
        while (ShadowLog.getLogsForTag("GeoFenceTriggerManager").none { it.msg == "user is logout,remove fence-1 enter geofence Fail" }) {
            assertTrue("the removal's outcome", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
    }
}
