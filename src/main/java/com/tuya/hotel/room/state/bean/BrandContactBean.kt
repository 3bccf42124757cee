/*
 * Holds a single contact string, empty until assigned.
 */
package com.tuya.hotel.room.state.bean

class BrandContactBean {
    var contact: String = ""
}
