/*
 * Maps string keys to screens and opens them: the companion's map is filled once when the class
 * loads, and route builds an Intent for the matching Activity class, carrying every extra from the
 * given bundle.
 */
package com.tuya.hotel.room.safety

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tuya.hotel.room.safety.activity.AboutActivity
import com.tuya.hotel.room.safety.activity.AccountActivity

import unnamed.BaseRouter

class SafetyApp : BaseRouter() {
    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
        val clz = routes[target]
        // An unknown target leaves clz null, so the call starts nothing and reports nothing.
        clz?.let {
            val intent = Intent(context, it)
            intent.putExtras(bundle)
            // Only an Activity can receive a result, so requestCode is used only
            // there; otherwise the screen opens without one.
            if (requestCode > 0 && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances and written only in the init block below.
         */
        private val routes: MutableMap<String, Class<*>> = HashMap()
        init {
            //账户与安全
            routes["account_and_safety"] = AccountActivity::class.java
            //关于
            routes["about"] = AboutActivity::class.java
        }
    }
}
