/*
 * Concrete HotelHelperService that hands out a role helper and a store helper, each built from the
 * given Context.
 */
package com.tuya.hotel.room.common

import android.content.Context

import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.helper.IHotelStoreHelper
import com.tuya.hotel.room.common.api.helper.IUserRoleHelper

import unnamed.StoreHelper
import unnamed.UserRoleHelper

class HotelHelperServiceImp : HotelHelperService() {

    /**
     * A new helper is built on every call; this class caches none.
     */
    override fun getUserRoleHelper(context: Context): IUserRoleHelper = UserRoleHelper(context)

    override fun getStoreHelper(context: Context): IHotelStoreHelper = StoreHelper(context)

    override fun onDestroy() {
        super.onDestroy()
    }
}
