/*
 * Abstract service contract, built on BaseService, through which callers obtain a user role helper
 * and a store helper for a given Context.
 */
package com.tuya.hotel.room.common.api

import android.content.Context

import com.tuya.hotel.room.common.api.helper.IHotelStoreHelper
import com.tuya.hotel.room.common.api.helper.IUserRoleHelper

import unnamed.BaseService

abstract class HotelHelperService : BaseService() {
    abstract fun getUserRoleHelper(context: Context): IUserRoleHelper

    abstract fun getStoreHelper(context: Context): IHotelStoreHelper
}
