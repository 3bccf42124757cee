/*
 * Groups a category and a type with an integer size that defaults to zero.
 */
package com.tuya.hotel.housing.manage.bean

class DeviceTypeBean {
    var category = ""
    var type = ""
    var size = 0
}
