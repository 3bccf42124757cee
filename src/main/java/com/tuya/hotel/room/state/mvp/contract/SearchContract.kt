/*
 * MVP contract for room search, where the view shows results, no-result, loading or messages.
 */
package com.tuya.hotel.room.state.mvp.contract

import unnamed.RoomOrders

interface SearchContract {
    interface View {
        fun showMessage(message: String)
        fun showSearchResults(results: List<RoomOrders>)
        fun showNoResult()
        fun showLoading()
    }

    interface Presenter {
    }
}
