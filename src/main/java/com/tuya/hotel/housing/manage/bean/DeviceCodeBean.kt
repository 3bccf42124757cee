/*
 * Pairs a code with a version string, and is serializable so it can be stored inside DeviceBean.
 */
package com.tuya.hotel.housing.manage.bean

import java.io.Serializable

class DeviceCodeBean : Serializable {
    var code = ""
    var verSw = ""
}
