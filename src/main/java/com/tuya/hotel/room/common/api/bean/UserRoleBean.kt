/*
 * Mutable holder for a single role's resource code, with a text form and a shallow clone.
 */
package com.tuya.hotel.room.common.api.bean

class UserRoleBean : Cloneable {
    var resourceCode: String = ""

    override fun toString(): String {
        return "UserRoleBean(resource_code=$resourceCode)"
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): UserRoleBean {
        return super.clone() as UserRoleBean
    }
}
