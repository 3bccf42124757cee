package com.tuya.hotel.room.state.event

import unnamed.RefreshRoomStatePayload

/**
 * Listener contract; implementers receive each RefreshRoomStatePayload through onEvent.
 */
interface RefreshRoomStateEvent {
    fun onEvent(event: RefreshRoomStatePayload)
}
