package com.tuya.hotel.room.state.event

import unnamed.RefreshOrderModel

/**
 * Listener contract; implementers receive each RefreshOrderModel through onEvent.
 */
interface RefreshOrderEvent {
    fun onEvent(event: RefreshOrderModel)
}
