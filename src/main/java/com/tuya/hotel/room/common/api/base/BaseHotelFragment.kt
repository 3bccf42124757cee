/*
 * Base fragment that is itself a CoroutineScope, shows toasts through ToastUtils, and cancels its
 * coroutines when destroyed.
 */
package com.tuya.hotel.room.common.api.base

import com.tuyasmart.stencil.base.fragment.BaseFragment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

import unnamed.CoroutineHelper
import unnamed.ToastUtils

abstract class BaseHotelFragment : BaseFragment(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val scope: CoroutineScope = CoroutineHelper.createScope()

    override fun onDestroy() {
        super.onDestroy()
        // Cancels through the fragment itself, whose coroutine context is the private scope's,
        // after the base destroy runs.
        CoroutineHelper.cancelScope(this)
    }

    override fun showToast3(msg: String) {
        // requireContext throws if the fragment is detached.
        ToastUtils.show(requireContext(), msg)
    }

    override fun showToastRes(resId: Int) {
        ToastUtils.show(requireContext(), resId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
