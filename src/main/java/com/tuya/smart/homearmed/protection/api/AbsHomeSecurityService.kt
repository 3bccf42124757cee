/*
 * Declares the abstract contract for a home security service built on BaseService. Implementations
 * are initialised with a Context, send a map of command parameters to a device id and report the
 * result as a Boolean, and register alarm-status and result-callback listeners for each device id.
 */
package com.tuya.smart.homearmed.protection.api

import android.content.Context
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener
import unnamed.BaseService

abstract class AbsHomeSecurityService : BaseService() {

    abstract fun init(context: Context)

    abstract fun sendCommand(devId: Long, params: Map<String, Any>): Boolean

    abstract fun registerAlarmStatusListener(devId: Long, listener: OnAlarmStatusListener)

    abstract fun registerResultCallbackListener(devId: Long, listener: OnResultCallbackListener)
}
