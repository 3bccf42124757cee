/*
 * Extends the SDK Domain bean with one extra nullable pxApiUrl string.
 */
package com.tuya.hotel.room.login.bean

import com.tuya.smart.android.user.bean.Domain

class DomainExBean : Domain() {
    var pxApiUrl: String? = null
}
