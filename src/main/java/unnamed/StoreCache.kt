/*
 * Holds the fetched store list and the chosen store in memory for the whole process. cacheStores
 * sets the chosen store from the list's lastChosen flags. updateChosen rewrites those flags on the
 * same list objects.
 */
package unnamed

import com.tuya.hotel.room.common.api.bean.StoreBean
import kotlin.jvm.JvmStatic

/**
 * 店铺信息基础缓存
 */
object StoreCache {
    private var storeList: ArrayList<StoreBean>? = null
    private var chosenStore: StoreBean? = null

    @JvmStatic
    fun cacheStores(cacheList: ArrayList<StoreBean>) {
        storeList = cacheList
        // If several stores are flagged, the last one wins. If none is, chosenStore keeps its
        // earlier value.
        storeList?.forEach {
            if (it.lastChosen) {
                chosenStore = it
            }
        }
    }

    @JvmStatic
    fun updateChosen(projectId: String) {
        // Does nothing while no list is cached. An unmatched projectId leaves every store
        // unflagged and chosenStore null.
        val result = storeList ?: return
        if (result.isNotEmpty()) {
            chosenStore = null
            result.forEach {
                it.lastChosen = false
                if (it.projectId == projectId) {
                    it.lastChosen = true
                    chosenStore = it
                }
            }
        }
    }

    @JvmStatic
    fun getStores(): ArrayList<StoreBean>? {
        return storeList
    }

    @JvmStatic
    fun getChosen(): StoreBean? {
        return chosenStore
    }

    @JvmStatic
    fun clear() {
        // Only the list is reset; getChosen still returns the earlier store.
        storeList = null
    }
}
