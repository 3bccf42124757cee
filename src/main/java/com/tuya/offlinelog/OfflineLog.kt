/*
 * Acts as the single entry point for offline logging. init sets up the log engine, runs the log
 * initialisation as a background task and registers a file channel for the LogWorker feature. log
 * wraps its arguments in an Event and emits it through LogChannelProvider. upload, login and
 * logout forward to that same feature for the given context. When an auto-upload period is
 * configured, init also observes the process lifecycle so that each move to the foreground may
 * trigger an upload.
 */
package com.tuya.offlinelog

import android.content.Context
import android.preference.PreferenceManager

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.tuya.offlinelog.api.LogType
import com.tuya.offlinelog.api.OfflineLogConfig
import com.tuya.offlinelog.api.UploadCallback
import com.tuya.offlinelog.core.Event
import com.tuya.offlinelog.core.LogChannelProvider
import com.tuya.offlinelog.core.LogFileInit
import com.tuya.offlinelog.core.channel.LogFileChannel
import com.tuya.offlinelog.core.worker.LogWorker

import unnamed.AppInfoUtil
import unnamed.Lifecycle
import unnamed.ProcessLifecycleOwner
import unnamed.TaskExecutor

object OfflineLog {

    @JvmStatic
    fun init(context: Context, clientId: String) {
        LogFileInit.init(context, clientId, context.packageName, AppInfoUtil.getVersionName(context), AppInfoUtil.getCrashVersion(context), AppInfoUtil.getRegion(context))
        TaskExecutor.getInstance().execute(object : TaskExecutor.NamedTask("OfflineLog") {
            override fun run() {
                LogFileInit.initLog()
            }
        })

        LogWorker.get(context)
        val feature = LogWorker.get(context).feature
        LogChannelProvider.addChannel(LogFileChannel(feature))
        
        // The observer is only registered when the period is positive, so a zero or negative
        // period turns auto-upload off.
        if (OfflineLogConfig.getAutoUploadPeriod() > 0){
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onAppForeground() {
                    autoUpload(context)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onAppBackground() {
                }
            })
        }
    }

    private fun autoUpload(context: Context){
        val lastUploadTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("last_upload_log_files_time_millis", 0)
        // The period is multiplied by 1000 to compare it with milliseconds; for example, a period
        // of 3600 uploads once more than 3,600,000 ms have passed. With no stored time the default
        // is 0, so the first foreground event uploads.
        if (System.currentTimeMillis() - lastUploadTime > OfflineLogConfig.getAutoUploadPeriod() * 1000){
            val feature =LogWorker.get(context).feature
            feature.upload(null)
        }
    }

    @JvmStatic
    fun log(type: LogType, version: String, data: Any) {
        LogChannelProvider.emit(Event(type.name,version,data))
    }

    @JvmStatic
    fun upload(context: Context, callback: UploadCallback?) {
        val feature =LogWorker.get(context).feature
        feature.upload(callback)
    }

    @JvmStatic
    fun login(context: Context) {
        val feature =LogWorker.get(context).feature
        feature.login()
    }

    @JvmStatic
    fun logout(context: Context) {
        val feature =LogWorker.get(context).feature
        feature.logout()
    }
}
