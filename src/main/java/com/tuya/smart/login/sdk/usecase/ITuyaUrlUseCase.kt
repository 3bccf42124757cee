/*
 * Declares fetching a named config URL through a common-config callback.
 */
package com.tuya.smart.login.sdk.usecase

import com.tuya.smart.android.user.api.ICommonConfigCallback

interface ITuyaUrlUseCase {
    fun fetchConfigUrl(name: String?, callback: ICommonConfigCallback?)
}
