/*
 * Holds total, used and remaining quantities, each defaulting to zero.
 */
package com.tuya.hotel.housing.manage.bean

class LicenseBean {
    var totalQuantity = 0
    var usedQuantity = 0
    var remainingQuantity = 0
}
