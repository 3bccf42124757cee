/*
 * Gates access to the security API behind a feature switch. init reads the is_security_support
 * switch, passing the boolean resource of the same name alongside the key, and returns null when
 * the switch is off.
 */
package com.tuya.smart.homepage.security

import android.content.Context
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.security.api.AbsSecurityService
import com.tuya.smart.homepage.security.api.SecurityApi
import com.tuya.smart.homepage.security.api.VisibilityListener
import unnamed.FeatureSwitch
import unnamed.R
import unnamed.SecurityApiImpl

class SecurityServiceImpl : AbsSecurityService() {
    private val visibilityListeners = mutableListOf<VisibilityListener>()

    override fun init(context: Context): SecurityApi? {
        L.v(TAG, "obtain with context.")
        val isSecuritySupport = FeatureSwitch.isEnabled(
            "is_security_support",
            context.resources.getBoolean(R.bool.is_security_support)
        )
        return if (isSecuritySupport.not()) {
            L.w(TAG, "Can't obtain SecurityApi, is_security_support: $isSecuritySupport")
            null
        } else {
            // Otherwise each call builds a new SecurityApiImpl for the given context.
            SecurityApiImpl(context)
        }
    }

    companion object {
        private val TAG = SecurityServiceImpl::class.java.simpleName
    }
}
