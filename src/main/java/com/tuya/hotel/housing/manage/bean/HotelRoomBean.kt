/*
 * Describes one room by its number, name, type, long id, total and offline device counts and an
 * integer construction status, and is serializable.
 */
package com.tuya.hotel.housing.manage.bean

import java.io.Serializable

class HotelRoomBean : Serializable {
    var roomNo = ""
    var roomName = ""
    var roomType = ""
    var roomId: Long = 0
    var deviceQuantity = 0
    var offlineDeviceQuantity = 0
    var roomTypeName = ""
    var constructionStatus = 0
}
