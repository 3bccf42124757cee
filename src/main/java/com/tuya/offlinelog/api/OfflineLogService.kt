/*
 * Declares the offline-log operations as an abstract BaseService; unlike OfflineLog.upload, its
 * upload takes a non-null callback.
 */
package com.tuya.offlinelog.api

import android.content.Context

import unnamed.BaseService

abstract class OfflineLogService : BaseService() {
    abstract fun init(context: Context, clientId: String)
    abstract fun log(type: LogType, version: String, data: Any)
    abstract fun upload(context: Context,callback: UploadCallback)
    abstract fun login(context: Context)
    abstract fun logout(context: Context)
}
