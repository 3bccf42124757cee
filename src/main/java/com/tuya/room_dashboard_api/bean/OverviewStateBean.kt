/*
 * Plain holder: both counts start at 0 until the reply fills them.
 */
package com.tuya.room_dashboard_api.bean

/**
 * The store overview (tuya.industry.hotel.app.statistics): how many rooms and devices it has.
 * The names are the reply's own snake_case keys.
 */
class OverviewStateBean {
    var room_total: Int = 0

    var device_total: Int = 0
}
