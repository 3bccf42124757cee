/*
 * Pairs an empty View, typed by its Presenter, with an empty Presenter contract.
 */
package com.tuya.smart.homepage.mask.api

import com.tuya.smart.arch.clean.BasePresenter
import com.tuya.smart.arch.clean.BaseView

interface MaskContract {
    interface View<T : Presenter> : BaseView<T> {
    }
    interface Presenter : BasePresenter {
    }
}
