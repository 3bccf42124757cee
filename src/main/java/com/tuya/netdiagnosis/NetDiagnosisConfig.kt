/*
 * Each getter reads its resource from MicroContext's context on every call, so no value is cached.
 * @JvmStatic lets Java code call them as static methods.
 */
package com.tuya.netdiagnosis

import unnamed.MicroContext
import unnamed.R

/**
 * Which channels the diagnosis upload offers besides copying, and the mailbox it sends to: the
 * build's resources decide.
 */
object NetDiagnosisConfig {
    @JvmStatic
    fun getSupportSendEmail(): Boolean = MicroContext.getContext().resources.getBoolean(R.bool.net_diagnosis_send_email)

    @JvmStatic
    fun getSupportSendWechat(): Boolean = MicroContext.getContext().resources.getBoolean(R.bool.net_diagnosis_send_wechat)

    @JvmStatic
    fun getEmail(): String = MicroContext.getContext().getString(R.string.net_diagnosis_email)
}
