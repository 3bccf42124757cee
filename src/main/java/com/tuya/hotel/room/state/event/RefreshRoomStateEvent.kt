package com.tuya.hotel.room.state.event

import unnamed.RefreshRoomStateModel

/**
 * Listener contract; implementers receive each RefreshRoomStateModel through onEvent.
 */
interface RefreshRoomStateEvent {
    fun onEvent(event: RefreshRoomStateModel)
}
