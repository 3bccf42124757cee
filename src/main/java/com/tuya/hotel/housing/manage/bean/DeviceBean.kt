/*
 * Describes one device with its name, category, icon, module and power strings, an online flag and
 * a list of code entries, and is serializable.
 */
package com.tuya.hotel.housing.manage.bean

import java.io.Serializable
import java.util.ArrayList

class DeviceBean : Serializable {
    var categoryCode = ""
    var categoryName = ""
    var deviceName = ""
    var iconUrl = ""
    var powerQuantity = ""
    var moduleSwList = ""
    var online = false
    /**
     * The list starts empty, and its DeviceCodeBean elements are also Serializable, so the list
     * serializes along with the device.
     */
    var codeBeans: ArrayList<DeviceCodeBean> = ArrayList()
}
