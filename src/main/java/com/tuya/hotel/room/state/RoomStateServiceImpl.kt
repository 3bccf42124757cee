package com.tuya.hotel.room.state

import androidx.fragment.app.Fragment
import com.tuya.hotel.room.state.fragment.tab.RoomStateFragment
import com.tuya.hotel.room_state.api.RoomStateService

/**
 * Concrete RoomStateService; hands out the room-state tab.
 */
class RoomStateServiceImpl: RoomStateService() {

    override fun getFragment(): Fragment = RoomStateFragment.create()
}
