/*
 * Builds a short text from the active network and opens the upload screen with it.
 */
package com.tuya.netdiagnosis

import android.content.Context
import android.net.ConnectivityManager
import com.tuya.netdiagnosis.ui.NetDiagnosisUploadActivity
import com.tuya.smart.netdiagnosis.api.NetDiagnosisService

/**
 * The network diagnosis that the sign-in entry screen looks up: the device's connection as it
 * stands, handed to the upload screen.
 */
class NetDiagnosisServiceImpl : NetDiagnosisService() {

    override fun gotoNetDiagnosis(context: Context) {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With no active network, info is null and the text reads network: none, connected: false.
        // A connected Wi-Fi network gives its type name and connected: true.
        val result = "network: ${info?.typeName ?: "none"}\nconnected: ${info?.isConnected == true}"
        NetDiagnosisUploadActivity.start(context, result)
    }
}
