/*
 * Plain holder: pageNo starts at 1 and checkinOrders starts as an empty list, not null.
 */
package com.tuya.hotel.room.state.bean

import java.util.ArrayList

/**
 * One page of the check-in order list: the page number the server answered and its orders.
 */
class RoomManagerResult {
    var pageNo: Int = 1

    var checkinOrders: ArrayList<RoomManagerBean> = ArrayList()
}
