/*
 * MVP contract for the check-in manager screen. The presenter's suspend loaders fetch a paged,
 * filtered room manager result and a store overview, and the view shows them or a message.
 */
package com.tuya.hotel.room.state.mvp.contract

import com.tuya.hotel.room.state.bean.RoomManagerResult
import com.tuya.room_dashboard_api.bean.OverviewStateBean

interface CheckInManagerContract {
    interface View {
        fun showRoomManagerResult(result: RoomManagerResult)
        fun showOverviewState(state: OverviewStateBean)
        fun showMessage(message: String)
    }

    interface Presenter {
        suspend fun loadManagerResult(projectId: String, keyword: String, checkinTime: Long, checkoutTime: Long, source: String, checkinStatus: Int, pageNo: Int)
        suspend fun loadOverview(storeId: String)
    }
}
