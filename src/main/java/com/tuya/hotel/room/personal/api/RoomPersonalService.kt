package com.tuya.hotel.room.personal.api

import androidx.fragment.app.Fragment

import unnamed.BaseService

/**
 * Service of the personal module: hands out the home screen's personal tab.
 */
abstract class RoomPersonalService : BaseService() {
    abstract fun getFragment(): Fragment
}
