/*
 * Implements RoomPersonalService by returning a new UserFragment on every getFragment call, like
 * PersonalTabGetter does.
 */
package com.tuya.hotel.room.personal

import androidx.fragment.app.Fragment

import com.tuya.hotel.room.personal.api.RoomPersonalService
import com.tuya.hotel.room.personal.fragment.tab.UserFragment

/**
 * Hands out the personal tab.
 */
class RoomPersonalServiceImpl : RoomPersonalService() {

    override fun getFragment(): Fragment = UserFragment.newInstance()

    companion object
}
