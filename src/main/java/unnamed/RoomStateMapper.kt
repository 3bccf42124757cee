/*
 * Turns room beans and their orders into RoomOrders rows on a 14-slot day grid. toRoomEntities
 * builds each room's slots, places every order into the days it covers according to its source,
 * and then runs markOrderSpans over all rows. The span pass handles app orders before PMS orders.
 * This order matters because the PMS pass reads the source written by the app pass to choose
 * between PMS and PMS_APP, and it closes any app run that ends just before a PMS run.
 */
package unnamed

import com.tuya.hotel.room.state.bean.OrderBean
import com.tuya.hotel.room.state.bean.RoomBean

object RoomStateMapper {
    @JvmStatic
    fun toRoomEntities(originalRooms: List<RoomBean>): List<RoomOrders> {
        val roomOrdersList = ArrayList<RoomOrders>()
        for (room in originalRooms) {
            val roomEntity = RoomOrders()
            roomEntity.room = room
            roomEntity.orders = buildOrderSlots(room.orders)
            roomOrdersList.add(roomEntity)
        }
        markOrderSpans(roomOrdersList)
        return roomOrdersList
    }

    @JvmStatic
    private fun buildOrderSlots(originOrders: List<OrderBean>): ArrayList<OrderEntity> {
        val orders = ArrayList<OrderEntity>()
        // Creates fourteen empty slots for day offsets -2 through 11, the same range that
        // CalendarHelper.getRecentDates lists.
        for (i in 0..13) {
            val order = OrderEntity()
            orders.add(order)
        }
        for (o in originOrders) {
            fillOrderSlots(orders, o)
        }
        return orders
    }

    // Slot index is the day offset from today shifted by 2, so slot 0 is two days ago
    @JvmStatic
    private fun fillOrderSlots(orders: ArrayList<OrderEntity>, o: OrderBean) {
        val checkinDay = CalendarHelper.getDaysFromToday(o.checkinTime)
        val checkoutDay = CalendarHelper.getDaysFromToday(o.checkoutTime)
        val ordersSize = orders.size
        // A stay whose checkout falls on the check-in day or the next day fills only the check-in
        // slot. Longer stays fill each day from check-in up to, but not including, checkout:
        // check-in at offset 1 and checkout at 4 fills slots 3, 4 and 5. A checkout before
        // check-in fills nothing.
        if (checkinDay == checkoutDay || checkinDay == checkoutDay - 1) {
            val index = checkinDay + 2
            // Days that fall outside the grid are dropped, not clamped.
            if (0 <= index && ordersSize > index) {
                placeOrder(orders, index.toInt(), o)
            }
        } else {
            var i = checkinDay
            while (i < checkoutDay) {
                val index = 2 + i
                if (0 <= index && ordersSize > index) {
                    placeOrder(orders, index.toInt(), o)
                }
                i++
            }
        }
    }

    private fun placeOrder(orders: ArrayList<OrderEntity>, index: Int, o: OrderBean) {
        // A slot holds at most one PMS order and one app order, so a later order of the same kind
        // on the same day replaces the earlier one. Sources other than the three named are not
        // placed.
        if (StringUtils.equals("PMS", o.source, true)) {
            orders[index].pmsOrder = o.createClone()
        } else if (StringUtils.equals("APP", o.source, true) || StringUtils.equals("SaaS", o.source, true)) {
            orders[index].appOrder = o.createClone()
        }
    }

    private fun markOrderSpans(roomOrders: List<RoomOrders>) {
        for (orders in roomOrders) {
            markCheckinSpans(orders)
            markCheckoutSpans(orders)
        }
    }

    private fun markCheckinSpans(roomOrders: RoomOrders?) {
        // Walks runs of consecutive slots whose app orders share a checkinId; the run's first slot
        // carries the customer name, and later slots get an empty remark.
        val orderSize = roomOrders!!.orders.size
        var i = 0
        while (i < orderSize) {
            val orderUnit = roomOrders.orders[i]
            val app = orderUnit.appOrder
            if (app == null) {
                i++
                continue
            }
            orderUnit.remark = app.customerName
            orderUnit.state = app.checkinStatus
            orderUnit.sortIndex = app.checkinQuantity
            orderUnit.timestamp = app.checkinId
            orderUnit.source = OrderSource.APP

            // Following slots of the same check-in continue the span; its last slot is marked selected
            var j = i
            var previous = orderUnit
            i++
            while (i < orderSize) {
                val nextOrder = roomOrders.orders[i]
                val nextOrderBean = nextOrder.appOrder
                if (nextOrderBean == null || app.checkinId != nextOrderBean.checkinId) {
                    previous.selected = true
                    j = i - 1
                    break
                } else {
                    previous.selected = false
                    nextOrder.remark = ""
                    nextOrder.sortIndex = app.checkinQuantity
                    nextOrder.state = app.checkinStatus
                    nextOrder.timestamp = app.checkinId
                    nextOrder.source = OrderSource.APP
                    previous = nextOrder
                    j = i
                }
                i++
            }
            // A run that reaches the grid's last slot ends there.
            if (i >= orderSize) {
                previous.selected = true
            }
            // Resumes at the slot after the run's last slot. For a run that reached the end, this
            // equals orderSize and the loop stops.
            i = j + 1
        }
    }

    private fun markCheckoutSpans(roomOrders: RoomOrders?) {
        // Walks runs of PMS orders the same way, and relies on markCheckinSpans having run first.
        val orderSize = roomOrders!!.orders.size
        var i = 0
        while (i < orderSize) {
            var orderUnit = roomOrders.orders[i]
            val pms = orderUnit.pmsOrder
            if (pms == null) {
                i++
                continue
            }
            val firstUnit = orderUnit
            // An app run that ends just before this PMS slot has that slot marked as its last,
            // even if the app pass carried the run further.
            if (i > 0) {
                val lastOrder = roomOrders.orders[i - 1]
                if (lastOrder.appOrder != null) {
                    lastOrder.selected = true
                }
            }
            orderUnit!!.remark = pms.customerName
            orderUnit.state = pms.checkinStatus
            orderUnit.sortIndex = pms.checkinQuantity
            orderUnit.timestamp = pms.checkinId
            // A slot already tagged APP by the earlier pass becomes PMS_APP.
            orderUnit.source = if (orderUnit.source == OrderSource.APP) OrderSource.PMS_APP else OrderSource.PMS

            var j = i + 1
            while (j < orderSize) {
                val nextOrder = roomOrders.orders[j]
                val nextOrderBean = nextOrder.pmsOrder
                // A PMS run ends when the next slot has no PMS order or has a different
                // checkinId, as in the app pass.
                if (nextOrderBean == null || pms.checkinId != nextOrderBean.checkinId) {
                    orderUnit.selected = true
                    // Together with the i++ below, scanning resumes at slot j, the first slot
                    // after the run.
                    i = j - 1
                    break
                }
                orderUnit!!.selected = false
                nextOrder.remark = ""
                nextOrder.sortIndex = pms.checkinQuantity
                nextOrder.state = pms.checkinStatus
                nextOrder.timestamp = pms.checkinId
                // If any later slot of the run also holds an app order, the run's first slot is
                // upgraded to PMS_APP as well.
                if (nextOrder.source == OrderSource.APP) {
                    nextOrder.source = OrderSource.PMS_APP
                    firstUnit.source = OrderSource.PMS_APP
                } else {
                    nextOrder.source = OrderSource.PMS
                }
                orderUnit = nextOrder
                i = j
                j++
            }
            // A run that reaches the grid's last slot ends there.
            if (j >= orderSize) {
                orderUnit.selected = true
            }
            i++
        }
    }
}
