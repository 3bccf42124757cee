/*
 * Maps three action strings to housing screens. The room listing opens with a plain start. The
 * room add/edit screen and the room device screen open for a result and carry the caller's bundle
 * and request code. Any other action, or a null context, does nothing.
 */
package com.tuya.hotel.housing.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tuya.hotel.housing.manage.activity.HousingListActivity
import com.tuya.hotel.housing.manage.activity.RoomActivity
import com.tuya.hotel.housing.manage.activity.RoomManageActivity

import unnamed.ActivityNavigator
import unnamed.BaseRouter

internal class HousingManageApp : BaseRouter() {


    override fun route(context: Context?, action: String?, bundle: Bundle?, requestCode: Int) {
        if (context == null) { return }
        when(action) {
            "hotel_room_listings" -> {
                val intent = Intent(context, HousingListActivity::class.java)
                context.startActivity(intent)
            }

            "hotel_room_add" -> {
                val intent = Intent(context, RoomManageActivity::class.java)
                bundle?.let {
                    intent.putExtras(bundle)
                }
                // The cast needs an Activity context, and any other Context throws
                // ClassCastException. RoomActivity.showRoom opens this action with isEdit set and
                // request code REQ_UPDATE_ROOM.
                ActivityNavigator.startForResult(context as Activity?, intent, requestCode, 0, false)
            }

            "hotel_device_list" -> {
                val intent = Intent(context, RoomActivity::class.java)
                bundle?.let {
                    intent.putExtras(bundle)
                }
                // Same precondition as the add branch: context must be an Activity for the
                // start-for-result call.
                ActivityNavigator.startForResult(context as Activity?, intent, requestCode, 0, false)
            }
        }
    }
}
