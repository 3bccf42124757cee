package com.tuya.sdk.map.google.geofencing

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.location.Geofence
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeoFenceReceiverTest {

    private val calls = mutableListOf<String>()

    private fun transition(type: Int): Intent {
        val fence = Geofence.Builder().setRequestId("fence-1").setCircularRegion(30.0, 120.0, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(type).setLoiteringDelay(0).build()
        return Intent(RuntimeEnvironment.getApplication(), GeoFenceReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", type)
            .putExtra("com.google.android.location.intent.extra.geofence_list",
                arrayListOf(SafeParcelableSerializer.serializeToBytes(fence as SafeParcelable)))
    }

    private fun registerPlugin() {
        object : PluginManager.HolderPlugin() {
            override fun initApplication(application: android.app.Application?) {}
            override fun configure() {
                registerService(ITuyaGeoFencePlugin::class.java, object : ITuyaGeoFencePlugin {
                    override fun report(fenceId: String, action: String) { calls += "report $fenceId $action" }
                    override fun removeGeoFence(fenceId: String, listener: OnTuyaGeoFenceStatusListener) {
                        calls += "remove $fenceId"
                    }
                })
            }
            override fun execute() {}
            override fun dependency() {}
        }.configure()
    }

    /** The broadcast from the location service is queued as job 111 for the transitions service. */
    @Test
    fun receiverQueuesTheTransition() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(transition(Geofence.GEOFENCE_TRANSITION_ENTER))
        shadowOf(Looper.getMainLooper()).idle()
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        assertEquals(listOf(111), jobs.map { it.id })
        assertEquals(GeoFenceTransitionsJobIntentService::class.java.name, jobs[0].service.className)
    }

    /** Enter and exit are reported for a signed-in user; signed out, the fence is removed instead. */
    @Test
    fun serviceReportsOrRemovesTheFence() {
        registerPlugin()
        val service = Robolectric.buildService(GeoFenceTransitionsJobIntentService::class.java).create().get()
        TuyaHomeSdk.getUserInstance().loginSuccess(User().apply { uid = "u-1001"; sid = "s-1001" })
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_ENTER))
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_EXIT))
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_DWELL))
        TuyaHomeSdk.getUserInstance().removeUser()
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_EXIT))
        assertEquals(listOf("report fence-1 enter", "report fence-1 exit", "remove fence-1"), calls)
    }
}
