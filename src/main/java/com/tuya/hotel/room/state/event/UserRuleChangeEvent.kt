package com.tuya.hotel.room.state.event

import unnamed.UserRoleChangeEvent

/**
 * Listener contract; implementers receive each UserRoleChangeEvent through onEvent.
 */
interface UserRuleChangeEvent {
    fun onEvent(event: UserRoleChangeEvent)
}
