/*
 * Declares the UserRoleChangeModel handler that UserFragment implements to refresh entries.
 */
package com.tuya.hotel.room.personal.event

import unnamed.UserRoleChangeModel

interface RefreshUserEvent {
    fun onEvent(event: UserRoleChangeModel)
}
