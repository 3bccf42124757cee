package com.tuya.hotel.room.personal.api

import unnamed.BaseService

/**
 * Abstract service type for the personal module. It adds nothing to BaseService.
 */
abstract class RoomPersonalService : BaseService()
