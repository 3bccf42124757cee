package com.tuya.hotel.room.state.event

import unnamed.UserRuleChangePayload

/**
 * Listener contract; implementers receive each UserRuleChangePayload through onEvent.
 */
interface UserRuleChangeEvent {
    fun onEvent(event: UserRuleChangePayload)
}
