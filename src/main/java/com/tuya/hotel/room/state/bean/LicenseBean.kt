/*
 * Carries total, used and remaining license counts, each set on its own.
 */
package com.tuya.hotel.room.state.bean

class LicenseBean{
    var remainingQuantity: Int = 0
    var totalQuantity: Int = 0
    var usedQuantity: Int = 0
}
