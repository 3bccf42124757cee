// Stand-in for the vendor SDK's com.tuya.sdk.security.SecuredStore: its mContext, the Application.
package com.tuya.sdk.security

import android.content.Context
import com.tuya.smart.sdk.TuyaSdk

object SecuredStore {
    @JvmStatic
    val mContext: Context
        get() = TuyaSdk.getApplication()
}
