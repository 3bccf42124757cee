/*
 * Contract for anything that can supply a list of MenuBean items.
 */
package com.tuya.hotel.room.safety.model

import com.tuyasmart.stencil.bean.MenuBean

interface IAccountModel {
    fun getMenuBeans(): List<MenuBean>
}
