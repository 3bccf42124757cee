/*
 * Describes one selectable dialog option, with type telling an ordinary option from a reset entry.
 */
package com.tuya.hotel.room.state.bean

class ConditionDialogBean(var title: String ="", var id: Int = -1,
                          var type: Int = TYPE_COMMON, var selectState: Boolean = false) {


    companion object {
        const val TYPE_COMMON = 0x1000
        const val TYPE_RESET = 0x1001
    }

}
