/*
 * Wraps a list of floors with a total count, both starting empty or zero.
 */
package com.tuya.hotel.housing.manage.bean

import com.tuya.hotel.room.state.bean.FloorBean
import java.util.ArrayList

class FloorWraps {
    var floors: ArrayList<FloorBean> = ArrayList()
    var total = 0
}
