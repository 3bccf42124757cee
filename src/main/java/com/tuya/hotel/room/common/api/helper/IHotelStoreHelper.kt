/*
 * Contract for store selection: reading and clearing the current store, listing stores, and
 * asynchronous queries that report a result or a BusinessException through a callback.
 */
package com.tuya.hotel.room.common.api.helper

import android.content.Context

import com.tuya.hotel.room.common.api.bean.StoreBean

import java.util.ArrayList

import unnamed.BusinessException

interface IHotelStoreHelper {
    fun getCurrentStore(): StoreBean?

    fun clearCurrentStore()

    fun getStoreList(): ArrayList<StoreBean>?

    fun queryStores(hotelUid: String, callback: (ArrayList<StoreBean>?, BusinessException?) -> Unit)

    fun chooseStore(context: Context, callback: (store: StoreBean?) -> Unit)

    fun queryStoreName(projectId: String, callback: (String?, BusinessException?) -> Unit)
}
