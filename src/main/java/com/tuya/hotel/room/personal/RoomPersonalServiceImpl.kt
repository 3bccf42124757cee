package com.tuya.hotel.room.personal

import com.tuya.hotel.room.personal.api.RoomPersonalService

/**
 * Concrete service with no members of its own. Everything comes from RoomPersonalService.
 */
class RoomPersonalServiceImpl : RoomPersonalService() {

    companion object
}
