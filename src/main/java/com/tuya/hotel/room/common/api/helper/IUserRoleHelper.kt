/*
 * Contract for loading a project's roles through a callback and for checking or clearing role
 * codes by resource code.
 */
package com.tuya.hotel.room.common.api.helper

import com.tuya.hotel.room.common.api.bean.UserRoleBean

import java.util.ArrayList

import unnamed.BusinessException

interface IUserRoleHelper {
    fun loadRoles(projectId: String, callback: (ArrayList<UserRoleBean>?, BusinessException?) -> Unit)

    fun hasRole(resourceCode: String): Boolean

    fun hasAnyRole(): Boolean

    fun clearRoles()
}
