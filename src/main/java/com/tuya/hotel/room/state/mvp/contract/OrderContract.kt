package com.tuya.hotel.room.state.mvp.contract

/**
 * MVP pair; the view shows order IDs, order info and errors.
 */
interface OrderContract {
    interface View {
        fun showOrderId(orderId: String)
        fun showOrderInfo(orderId: String, info: String)
        fun showError(message: String)
    }

    interface Presenter {
    }
}
