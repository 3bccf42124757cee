package com.tuya.hotel.room.state.mvp.contract

import com.tuya.hotel.room.state.bean.CheckInOrderBean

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
        suspend fun fetchOrderSummary(storeId: String, roomId: Long, channelos: String, checkinAt: Long, checkoutAt: Long, customers: ArrayList<CheckInOrderBean>)
        suspend fun fetchOrderList(modifiedTime: Long, projectId: String, checkId: Long, checkinAt: Long, checkoutAt: Long, customers: ArrayList<CheckInOrderBean>)
    }
}
