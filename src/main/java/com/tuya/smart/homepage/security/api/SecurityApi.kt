/*
 * Declares per-home security calls: set an alarm-status listener, initialize with a context, and
 * send a command map.
 */
package com.tuya.smart.homepage.security.api

import android.content.Context
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener

interface SecurityApi {

    fun setAlarmStatusListener(homeId: Long, alarmStatusListener: OnAlarmStatusListener)

    fun init(context: Context)

    fun sendCommand(homeId: Long, map: Map<String, Any>): Boolean
}
