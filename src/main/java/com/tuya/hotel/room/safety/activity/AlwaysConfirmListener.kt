/*
 * Dialog listener that returns true from both onConfirm and onCancel, whatever object it receives.
 */
package com.tuya.hotel.room.safety.activity

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

class AlwaysConfirmListener : BooleanConfirmAndCancelListener {
    override fun onCancel(`object`: Any?): Boolean {
        return true
    }

    override fun onConfirm(`object`: Any?): Boolean {
        return true
    }
}
