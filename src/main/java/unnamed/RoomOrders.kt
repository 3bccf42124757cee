/*
 * Pairs one room with its orders; the list starts empty, never null.
 */
package unnamed

import com.tuya.hotel.room.state.bean.RoomBean

import java.io.Serializable

class RoomOrders : Serializable {
    /* 房间 */
    var room: RoomBean? = null

    /* 房间的订单 */
    var orders: java.util.ArrayList<OrderEntity> = arrayListOf()
}
