/*
 * Mutable store record holding the hotel name, the project id and whether it was the last chosen
 * store.
 */
package com.tuya.hotel.room.common.api.bean

class StoreBean : Cloneable {
    var hotelName: String = ""
    var lastChosen: Boolean = false
    var projectId: String = ""

    override fun toString(): String {
        return "StoreBean(hotelName='$hotelName', isLastChosen=$lastChosen), projectId=$projectId)"
    }

    /**
     * Shallow field copy via Object.clone.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): StoreBean {
        return super.clone() as StoreBean
    }
}
