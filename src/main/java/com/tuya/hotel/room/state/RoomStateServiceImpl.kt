package com.tuya.hotel.room.state

import com.tuya.hotel.room_state.api.RoomStateService

/**
 * Concrete RoomStateService with no overrides; all behaviour comes from the base.
 */
class RoomStateServiceImpl: RoomStateService() {

}
