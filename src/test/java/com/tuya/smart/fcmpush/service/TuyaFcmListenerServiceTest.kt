/*
 * Tests the push listener service and FcmApp routing under Robolectric. A message whose bundle
 * carries msgTitle and msgContent must post one notification with those texts, and a new token
 * must land in PreferencesUtil. FcmApp's route with action unregister or register must decide
 * whether later messages post anything. The last test installs a package named
 * com.google.android.gms so the route runs with Play services present.
 */
package com.tuya.smart.fcmpush.service

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.tuya.smart.fcmpush.FcmApp
import com.tuya.smart.android.base.utils.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TuyaFcmListenerServiceTest {

    /** A message becomes a notification with its title and content; a new token is kept. */
    @Test
    fun messageIsNotifiedAndTokenKept() {
        val service = Robolectric.buildService(TuyaFcmListenerService::class.java).create().get()
        // RemoteMessage is built straight from a Bundle, so these keys are the message data the
        // service reads.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "sender-1")
            putString("msgTitle", "Room 101")
            putString("msgContent", "Check-out at noon")
        }))
        service.onNewToken("token-1")
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Room 101", shadowOf(shown).contentTitle)
        assertEquals("Check-out at noon", shadowOf(shown).contentText)
        // The token is read back by key, so the service must have stored it under push_token.
        assertEquals("token-1", PreferencesUtil.getString("push_token"))
    }

    /** FcmApp's "unregister" (no Play services here) stops the notifications; "register" brings them back. */
    @Test
    fun fcmAppTurnsThePushChannelOffAndOn() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(TuyaFcmListenerService::class.java).create().get()
        val message = RemoteMessage(Bundle().apply { putString("msgTitle", "Room 102") })
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // After unregister, the next message must post nothing.
        FcmApp().route(app, "", Bundle().apply { putString("action", "unregister") }, 0)
        service.onMessageReceived(message)
        assertEquals(0, shadowOf(manager).allNotifications.size)
        FcmApp().route(app, "", Bundle().apply { putString("action", "register") }, 0)
        service.onMessageReceived(message)
        // After register, the same message posts exactly one notification.
        assertEquals(1, shadowOf(manager).allNotifications.size)
    }

    /** With Play services on the device, "unregister" stops the notifications as well. */
    @Test
    fun fcmAppUnregistersWithPlayServices() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's package manager now reports the gms package as installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        FcmApp().route(app, "", Bundle().apply { putString("action", "unregister") }, 0)
        Robolectric.buildService(TuyaFcmListenerService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("msgTitle", "Room 103") }))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }
}
