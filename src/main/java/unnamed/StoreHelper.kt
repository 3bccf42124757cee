/*
 * Runs the hotel store operations on a main-thread coroutine scope. Queries go through HotelModel
 * and report to a callback, while the chosen store and the store list are read from StoreCache.
 * chooseStore chains getStoreList, the picker dialog that pickStore suspends on, a repository call
 * and an update of the cached choice before it calls back. Only BusinessException is caught, and
 * clearCurrentStore cancels running work without closing the scope.
 */
package unnamed

import com.tuya.smart.android.common.utils.L
import android.content.Context
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.common.api.helper.IHotelStoreHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class StoreHelper(private val context: Context) : IHotelStoreHelper {

    /**
     * MainScope dispatches every launch on the main thread, so callbacks and the dialog can touch
     * the UI directly.
     */
    private val scope = MainScope()
    private val repository = HotelModel(context)

    override fun queryStores(
        hotelUid: String,
        callback: (ArrayList<StoreBean>?, BusinessException?) -> Unit
    ) {
        scope.launch {
            try {
                // 首先清空上次保存的门店数据
                StoreCache.clear()
                // 请求门店列表
                val stores = repository.getStores(hotelUid)
                callback(stores, null)
            } catch (e: BusinessException) {
                callback(null, e)
            }
        }
    }

    override fun getCurrentStore(): StoreBean? {
        return StoreCache.getChosen()
    }

    override fun getStoreList(): ArrayList<StoreBean>? {
        val stores = StoreCache.getStores()
        // An empty cached list is returned as null, the same as no list, so callers need to check
        // only for null.
        return if (stores != null && stores.size > 0) {
            stores
        } else {
            null
        }
    }

    override fun queryStoreName(
        projectId: String,
        callback: (String?, BusinessException?) -> Unit
    ) {
        scope.launch {
            try {
                val name = repository.chooseStore(projectId)
                // The cached choice changes only after the name query succeeds; a failure leaves
                // the previous choice in place.
                StoreCache.updateChosen(projectId)
                callback(name, null)
            } catch (e: BusinessException) {
                callback(null, e)
            }
        }
    }

    override fun chooseStore(ctx: Context, callback: (StoreBean?) -> Unit) {
        scope.launch {
            try {
                // With no cached stores, or an empty list, the coroutine ends without calling the
                // callback.
                val stores = getStoreList() ?: return@launch
                // 让用户选择一个门店
                val projectId = pickStore(stores)
                if (projectId.isNullOrBlank()) {
                    // 用户点击取消
                    callback(null)
                    return@launch
                }
                // 查询门店名字
                repository.chooseStore(projectId)
                // 缓存选择的projectId
                StoreCache.updateChosen(projectId)
                callback(StoreCache.getChosen())
            } catch (e: BusinessException) {
                // A failed query shows its message as a toast, and the callback is not called.
                ToastUtils.show(ctx, e.errorMsg)
            }
        }
    }

    private suspend fun pickStore(stores: ArrayList<StoreBean>): String =
        suspendCancellableCoroutine { cont ->
            val dialog = CountryStoreDialog(context, stores)
            dialog.setItemClickListener { pos ->
                val projectId = stores[pos].projectId
                cont.resume(projectId)
            }
            dialog.show()
            // Dismissal resumes with an empty string, which chooseStore reads as a cancel; if an
            // item click already resumed the continuation, the second resume throws and is logged
            // here.
            dialog.setOnDismissListener {
                try {
                    // 用户点击取消时需要手动解锁挂起函数
                    cont.resume("")
                } catch (e: Exception) {
                    L.e("AAA", "dialog.setOnDismissListener Exception=${e.message}")
                }
            }
            // If the launching coroutine is cancelled, for example by clearCurrentStore, an open
            // dialog is closed.
            cont.invokeOnCancellation {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        }

    override fun clearCurrentStore() {
        // Only the work still running is cancelled, so later calls to this helper run as before.
        // The chosen store stays cached: screens call this when they close, and the others still
        // show that store.
        scope.coroutineContext.cancelChildren()
    }

}
