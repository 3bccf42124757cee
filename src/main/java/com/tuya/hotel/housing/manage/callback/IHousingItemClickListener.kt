/*
 * Callback for item clicks, given either by position alone or together with the clicked room.
 */
package com.tuya.hotel.housing.manage.callback

import com.tuya.hotel.housing.manage.bean.HotelRoomBean

interface IHousingItemClickListener {
    fun onItemClick(position: Int)
    fun onItemClick(position: Int, room: HotelRoomBean)
}
