/*
 * Process-wide flags and values kept in one singleton. @JvmField exposes each to Java as a plain
 * static field.
 */
package unnamed

import com.tuya.hotel.room.common.api.bean.UserRoleBean

/**
 * 应用单例存储
 */
object GlobalState {
    @JvmField
    var isLoggedIn = false
    @JvmField
    var isRoleLoaded = false
    @JvmField
    var userRoles: ArrayList<UserRoleBean>? = null
    @JvmField
    var currentProjectId = ""
    @JvmField
    var projectChanged = false
    @JvmField
    var rolesChanged = false
}
