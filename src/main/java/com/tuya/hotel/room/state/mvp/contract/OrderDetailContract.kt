/*
 * MVP contract for order details, where the view shows detail, checkout, password-sent results or
 * errors, and the presenter declares nothing.
 */
package com.tuya.hotel.room.state.mvp.contract

import com.tuya.hotel.room.state.bean.CheckInOrderDetailBean

interface OrderDetailContract {
    interface View {
        fun showOrderDetail(detail: CheckInOrderDetailBean)
        fun showCheckedOut(result: String)
        fun showPasswordSent(result: String)
        fun showError(message: String)
    }

    interface Presenter {
    }
}
