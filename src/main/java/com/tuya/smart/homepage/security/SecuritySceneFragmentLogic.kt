/*
 * Ties security scene logic to a host's lifecycle through the family service. ON_CREATE registers
 * a fresh family-change observer and, when isCurrentTab is set, reads the current family id.
 * ON_DESTROY unregisters that same observer. Every family service call goes through a safe call,
 * so when no service is registered each call does nothing.
 */
package com.tuya.smart.homepage.security

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.tuya.smart.homepage.security.api.AbsSceneSecurityLogic
import com.tuya.smart.homepage.security.api.SecurityContract
import unnamed.ServiceManager

class SecuritySceneFragmentLogic() : AbsSceneSecurityLogic() {

    private lateinit var presenter: SecurityContract.Presenter
    /**
     * Looked up once, at construction, by AbsFamilyService's class name; it may be null.
     */
    private  var familyService: AbsFamilyService? =
        ServiceManager.getInstance().getService(AbsFamilyService::class.java.name)
    private lateinit var familyChangeObserver: FamilyChangeObserverImpl
    private var isCurrentTab =false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        L.d(TAG2, "onStateChanged, event: $event")

        var fragment: Fragment? = null
        var activity: Activity? = null

        // Only a Fragment source yields a fragment and its activity; any other LifecycleOwner
        // passes two nulls.
        if (source is Fragment) {
            fragment = source
            activity = fragment.getActivity()
        }

        when (event) {
            Lifecycle.Event.ON_CREATE -> onFragmentCreate(activity, fragment)
            Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
            }
            Lifecycle.Event.ON_DESTROY -> onFragmentDestroy(activity, fragment)
            else -> L.d(TAG2, "some fragment lifecycle not implement yet.")
        }
    }

    /**
     * @param activity, 宿主
     * @param fragment, 当前Fragment
     */
    private fun onFragmentCreate(activity: Activity?, fragment: Fragment?) {
        // A new observer is made on each create and kept, so onFragmentDestroy unregisters the
        // exact instance registered here.
        familyChangeObserver = FamilyChangeObserverImpl()
        L.d(TAG2, "onFragmentOnCreate, register sceneOnFamilyChangeObserve")
        familyService?.registerFamilyChangeObserver(familyChangeObserver)

        if (isCurrentTab) {
            val homeId: Long? = familyService?.currentFamilyId

            L.d(TAG2, "onFragmentOnCreate, currentHomeId is " + homeId)
            if (homeId != null) {
                // Example: id 42 goes to the presenter with a null listener, id 0 registers a
                // current-family getter instead, and a null id runs neither branch.
                if (homeId != 0L) {

                    presenter.setResultCallbackListener(homeId, null)
                } else {
                    familyService?.registerCurrentFamilyGetter(object : OnCurrentFamilyGetter {
                    })
                }
            }
        } else {
            L.w(TAG2, "not in current tab.")
        }
    }

    private fun onFragmentDestroy(activity: Activity?, fragment: Fragment?) {
        // Requires ON_CREATE to have run first, since reading the lateinit field before it is
        // assigned throws.
        val observer = familyChangeObserver
        L.d(TAG2, "onFragmentOnDestroy, unRegister sceneOnFamilyChangeObserver")
        familyService?.unregisterFamilyChangeObserver(observer)
    }


    inner class FamilyChangeObserverImpl : OnFamilyChangeObserver {

    }

    companion object {
        private val TAG2 = SecuritySceneFragmentLogic::class.java.simpleName
    }
}
