/*
 * MVP contract for the room state screen. Its view shows brand contact, licence, room order rows,
 * errors, toasts, a room-cleaned notice and hides loading, and its presenter interface is empty.
 */
package com.tuya.hotel.room.state.mvp.contract

import com.tuya.hotel.room.state.bean.BrandContactBean
import com.tuya.hotel.room.state.bean.LicenseBean
import unnamed.RoomOrders

interface RoomStateContract {
    interface View {
        fun showBrandContact(contact: BrandContactBean)
        fun showLicense(license: LicenseBean)
        fun showRoomList(rooms: List<RoomOrders>)
        fun showError(message: String)
        fun showToast(message: String)
        fun hideLoading()
        fun showRoomCleaned()
    }

    interface Presenter {
    }
}
