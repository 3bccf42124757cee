/*
 * Abstract, so the module's implementation supplies the tab and callers depend only on this type.
 */
package com.tuya.hotel.room_state.api

import androidx.fragment.app.Fragment

import unnamed.BaseService

/**
 * Service of the room-state module: hands out the home screen's room-state tab.
 */
abstract class RoomStateService : BaseService() {
    abstract fun getFragment(): Fragment
}
