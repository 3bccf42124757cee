package com.tuya.hotel.room.state.event

import unnamed.RefreshOrderPayload

/**
 * Listener contract; implementers receive each RefreshOrderPayload through onEvent.
 */
interface RefreshOrderEvent {
    fun onEvent(event: RefreshOrderPayload)
}
