/*
 * Groups a floor's rooms; roomQuantity is stored apart from roomRes, so the two can differ.
 */
package com.tuya.hotel.room.state.bean

import java.util.ArrayList

class FloorBean {

    var roomQuantity : Int = 0
    var floor: String = ""
    var roomRes : ArrayList<RoomBean> = ArrayList()
}
