/*
 * Routes module events. Null or blank events are ignored, and route does nothing.
 */
package com.tuya.hotel.room.personal

import android.content.Context
import android.os.Bundle

import com.tuya.smart.android.base.TuyaSmartSdk

import unnamed.BaseRouter
import unnamed.StringUtils
import unnamed.UserRoleChangeModel

class PersonalApp : BaseRouter() {
    override fun invokeEvent(event: String?, bundle: Bundle?) {
        if (event == null || StringUtils.isBlank(event)) {
            return
        }
        if ("event_tuya_smart_hotel" == event) {
            // Only a true key_user_role_change flag posts the model, as a new UserRoleChangeModel
            // on the SDK event bus. UserFragment registers on that bus and declares onEvent for
            // this type.
            if (bundle != null && bundle.getBoolean("key_user_role_change")) {
                TuyaSmartSdk.getEventBus().post(UserRoleChangeModel())
            }
        }
    }

    override fun route(context: Context?, url: String?, bundle: Bundle?, requestCode: Int) {

    }

}
