/*
 * Forwards setup to LogEngine; OfflineLog calls init, then runs initLog as a background task.
 */
package com.tuya.offlinelog.core

import android.content.Context

import unnamed.LogEngine

object LogFileInit {

    fun init(context: Context,clientId: String, appId: String, versionName: String, crashVersion: Int, region: String) {
        LogEngine.init(context, clientId, appId, versionName, crashVersion, region)
    }

    fun initLog(){
        LogEngine.initLog()
    }
}
