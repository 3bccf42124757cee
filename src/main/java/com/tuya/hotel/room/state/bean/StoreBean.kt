/*
 * Holds a hotel's id, name and last-chosen flag. clone() delegates to cloneBean(), which returns a
 * field-by-field shallow copy made by Object.clone.
 */
package com.tuya.hotel.room.state.bean

import com.tencent.matrix.trace.core.AppMethodBeat

class StoreBean : Cloneable {
    var hotelId: Long = 0
    var hotelName: String = ""
        set(value) {
            AppMethodBeat.i(1317)
            field = value
            AppMethodBeat.o(1317)
        }
    var lastChosen: Boolean = false

    public override fun clone(): Any {
        AppMethodBeat.i(1320)
        val bean = cloneBean()
        AppMethodBeat.o(1320)
        return bean
    }

    override fun toString(): String {
        AppMethodBeat.i(1318)
        val str = "StoreBean(hotelId=$hotelId, hotelName='$hotelName', isLastChosen=$lastChosen)"
        AppMethodBeat.o(1318)
        return str
    }

    /**
     * Object.clone accepts the copy only because the class implements Cloneable; without it this
     * call would throw CloneNotSupportedException.
     */
    fun cloneBean(): StoreBean {
        AppMethodBeat.i(1319)
        val clone = super.clone() as StoreBean
        AppMethodBeat.o(1319)
        return clone
    }
}
