/*
 * Carries a single contact text field, which defaults to an empty string.
 */
package com.tuya.hotel.housing.manage.bean

class BrandContactBean {
    var contact = ""
}
