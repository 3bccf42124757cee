/*
 * One page of rooms, with its page size and number, room and device totals, and a flag saying
 * whether more pages follow.
 */
package com.tuya.hotel.housing.manage.bean

import java.util.ArrayList

class RoomWraps {
    var pageSize = 0
    var pageNo = 0
    var roomQuantity = 0
    var deviceQuantity = 0
    var total = 0
    var hasMore = false
    var roomRes: ArrayList<HotelRoomBean> = ArrayList()
}
