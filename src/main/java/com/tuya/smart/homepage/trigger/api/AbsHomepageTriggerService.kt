/*
 * Abstract base for a service that receives homepage triggers and the permission results forwarded
 * from a FragmentActivity.
 */
package com.tuya.smart.homepage.trigger.api

import androidx.fragment.app.FragmentActivity
import unnamed.BaseService
import unnamed.HomepageTrigger

abstract class AbsHomepageTriggerService : BaseService(){
    abstract fun dispatchTrigger(trigger: HomepageTrigger)
    abstract fun onRequestPermissionsResult(activity: FragmentActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
