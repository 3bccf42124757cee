/*
 * Router entry for the room-state module. It opens the check-in manager screen for one known uri.
 * It also turns hotel events delivered as Bundles into TuyaSmartSdk event-bus posts.
 */
package com.tuya.hotel.room.state

import android.content.Context
import android.os.Bundle
import com.tuya.hotel.room.state.activity.CheckInManagerActivity
import com.tuya.smart.android.base.TuyaSmartSdk
import unnamed.BaseRouter
import unnamed.RefreshRoomStateModel
import unnamed.StringUtils
import unnamed.UserRoleChangeEvent

open class StateApp : BaseRouter() {

    override fun route(context: Context?, uri: String?, bundle: Bundle?, requestCode: Int) {
        // A null context does nothing, and so does any uri other than the one matched below.
        context ?: return
        when (uri) {
            "state_checkin_manager" -> openCheckInManager(context)
        }
    }

    private fun openCheckInManager(context: Context) {
        CheckInManagerActivity.start(context)
    }

    override fun invokeEvent(eventId: String?, ext: Bundle?) {
        if (eventId == null || StringUtils.isEmpty(eventId)) {
            return
        } else if ("event_tuya_smart_hotel" == eventId) {
            ext?.let {
                // Bundle reads missing keys as false. If both flags are set, only the hotel-added
                // refresh is posted.
                if (it.getBoolean("key_hotel_add_success")) {
                    TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
                } else if (it.getBoolean("key_user_role_change")) {
                    TuyaSmartSdk.getEventBus().post(UserRoleChangeEvent())
                }
            }
        }
    }

}
