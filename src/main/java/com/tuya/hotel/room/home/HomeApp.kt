/*
 * Routes the "hotel_home" target to HomeActivity and then finishes the calling Activity, if the
 * context is one; a null context returns at once and starts nothing.
 */
package com.tuya.hotel.room.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tuya.hotel.room.home.activity.HomeActivity
import unnamed.BaseRouter

class HomeApp : BaseRouter() {

    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        // Every return path closes this entry with the same id passed to o, which is why the early
        // return below makes its own o call.
        AppMethodBeat.i(986)
        
        if (context == null) {
            AppMethodBeat.o(986)
            return
        }
        
        // Only "hotel_home" is handled; any other target, including null, does nothing.
        when (target) {
            "hotel_home" -> {
                openHomeActivity(context)
            }
        }
        AppMethodBeat.o(986)
    }
    
    /**
     * 打开主Activity
     */
    private fun openHomeActivity(context: Context) {
        AppMethodBeat.i(987)
        // start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
        HomeActivity.start(context)
        
        // 跳转后关闭发起跳转的Activity
        (context as? Activity)?.finish()
        AppMethodBeat.o(987)
    }
}
