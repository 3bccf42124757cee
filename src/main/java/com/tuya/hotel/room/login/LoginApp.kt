/*
 * Router that turns a login-related target name into an Intent for one of the login activities and
 * starts it. The when block picks the activity and copies extras; the code after it decides how to
 * launch: a non-Activity context starts a new task, the listed targets go through
 * ActivityNavigator for a result, and only the register target can finish the caller and play a
 * transition.
 */
package com.tuya.hotel.room.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tuya.hotel.room.login.activity.CountryListActivity
import com.tuya.hotel.room.login.activity.GuideActivity
import com.tuya.hotel.room.login.activity.SmsLoginPhoneBindActivity
import com.tuya.hotel.room.login.activity.VerificationCodeInputActivity

import unnamed.ActivityNavigator
import unnamed.R
import unnamed.BaseRouter

open class LoginApp : BaseRouter() {

    override fun route(context: Context, target: String, bundle: Bundle?, requestCode: Int) {
        val intent = Intent()
        // Only the login_registerstyle1 branch sets these; they drive finishing the caller and the
        // transition at the end.
        var startActivity = false
        var finishActivity = false
        when (target) {
            "change_password" -> {
                intent.setClass(context, VerificationCodeInputActivity::class.java)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
            }
            "country_list" -> {
                intent.setClass(context, CountryListActivity::class.java)
            }
            "bind_cellphonestyle1", "bind_email_style" -> {
                intent.setClass(context, SmsLoginPhoneBindActivity::class.java)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
            }
            "login_registerstyle1" -> {
                intent.setClass(context, GuideActivity::class.java)
                intent.putExtra("IS_FROM_GOOGLE", bundle?.getBoolean("IS_FROM_GOOGLE"))
                // A missing bundle or an absent key reads as false, so that case takes the else
                // branch: the caller is finished and the task cleared.
                if (bundle?.getBoolean("IS_FROM_GOOGLE") == true) {
                    startActivity = true
                    finishActivity = false
                } else {
                    startActivity = true
                    finishActivity = true
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; no result
        // or transition is possible there.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {

            if (target == "country_list" || target == "area_select"
                    || target == "bind_cellphonestyle1"
                    || target == "bind_email_style") {
                ActivityNavigator.startForResult(context, intent, requestCode, 0, false)
            } else {
                context.startActivity(intent)
            }
            if (startActivity) {
                if (finishActivity) context.finish()
                context.overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none)
            }
        }
    }
}
