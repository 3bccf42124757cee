/*
 * Holds one floor value as a string, which is empty by default.
 */
package com.tuya.hotel.housing.manage.bean

class HotelFloorBean {
    var floor = ""
}
