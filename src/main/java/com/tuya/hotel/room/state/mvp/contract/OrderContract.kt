/*
 * MVP contract for creating and modifying check-in orders. The suspend presenter calls take stay
 * times and customer lists, and the view receives the new order id, a failure with error code, or
 * a modification message.
 */
package com.tuya.hotel.room.state.mvp.contract

import com.tuya.hotel.room.state.bean.CheckInOrderBean

interface OrderContract {
    interface View {
        fun showOrderId(orderId: String)
        fun showOrderFailed(message: String, errorCode: String)
        fun showOrderModified(message: String)
    }

    interface Presenter {
        suspend fun createOrder(storeId: String, roomId: Long, source: String, checkinAt: Long, checkoutAt: Long, customers: ArrayList<CheckInOrderBean>)
        suspend fun modifyOrder(modifiedTime: Long, projectId: String, checkId: Long, checkinAt: Long, checkoutAt: Long, customers: ArrayList<CheckInOrderBean>)
    }
}
