/*
 * Defines the view-presenter pair for the security tab. The view exposes whether the tab is in
 * front and the fragment whose lifecycle hosts the logic, while the presenter mirrors
 * SecurityApi's per-home calls.
 */
package com.tuya.smart.homepage.security.api

import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.arch.clean.BasePresenter
import com.tuya.smart.arch.clean.BaseView
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener

interface SecurityContract {
    interface View<T : Presenter> : BaseView<T> {
        /**
         * 安防Tab是否被置于前端.
         * @return true if tab is front. else, return false.
         */
        val isInTab: Boolean

        /**
         * 从UI层处理logic, 添加到Fragment的lifecycle中
         */
        val fragment: Fragment
    }

    interface Presenter : BasePresenter {
        fun setAlarmStatusListener(
            homeId: Long,
            listener: OnAlarmStatusListener
        )

        /**
         * The listener is nullable, so a caller may register with only a home id.
         */
        fun setResultCallbackListener(
            homeId: Long,
            listener: OnResultCallbackListener?
        )

        fun init(context: Context)

        fun sendCommand(homeId: Long, reqMap: Map<String, Any>): Boolean
    }
}
