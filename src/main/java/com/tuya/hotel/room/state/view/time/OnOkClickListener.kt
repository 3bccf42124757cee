/*
 * Receives the confirmed holder; its answer decides the return value of DateInputView's confirm
 * callback.
 */
package com.tuya.hotel.room.state.view.time

import unnamed.ResultHolder

interface OnOkClickListener {
    fun onOkClick(wrapper: ResultHolder): Boolean
}
