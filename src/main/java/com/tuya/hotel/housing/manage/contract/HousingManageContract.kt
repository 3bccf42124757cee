/*
 * Splits housing management into a presenter that loads a store's data and a view that displays
 * it. Presenter calls take a store id and, for rooms, a room id, a floor or page values. The view
 * gets each result through a show method, or gets an error code and message.
 */
package com.tuya.hotel.housing.manage.contract

import com.tuya.hotel.housing.manage.bean.BrandContactBean
import com.tuya.hotel.housing.manage.bean.HotelFloorBean
import com.tuya.hotel.housing.manage.bean.LicenseBean
import com.tuya.hotel.housing.manage.bean.RoomWraps
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.room_dashboard_api.bean.OverviewStateBean
import java.util.ArrayList

interface HousingManageContract {
    interface Presenter {
        fun onDestroy()

        fun loadRoom(storeId: String, roomId: Long)
        fun loadFloors(storeId: String)
        fun loadLicense(force: Boolean)
        fun loadStore()
        /**
         * Loads the room and device totals of the store.
         */
        fun loadOverview(storeId: String)
        /**
         * Selects a page of rooms on one floor of the store using pageSize and pageNo.
         */
        fun loadRoomPage(storeId: String, floor: String, pageSize: Int, pageNo: Int)
        fun updateBrandContact(storeId: String, contact: String)
    }

    interface View {
        fun showErrorMessage(code: Int, msg: String)
        fun showRoomList(model: RoomWraps)

        fun showBrandContact(model: BrandContactBean)
        /**
         * The store, room and floor list arrive as nullable values, so any view must handle null.
         */
        fun showStore(storeBean: StoreBean?)
        fun showRoom(room: RoomBean?)
        fun showLicense(licenseBean: LicenseBean)
        fun showFloors(floorList: ArrayList<HotelFloorBean>?)
        fun showOverview(overviewStateBean: OverviewStateBean)
        fun saveBrandContact(model: BrandContactBean)
    }
}
