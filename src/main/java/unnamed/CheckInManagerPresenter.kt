/*
 * Loads room-manager search results and a store overview through a lazily created RoomManagerModel
 * and passes each result to the view. Both loaders are suspend functions that show a
 * BusinessException's message on the view instead of rethrowing it. onDestroy passes teardown on
 * to the repository.
 */
package unnamed

import android.content.Context
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.state.mvp.contract.CheckInManagerContract
import com.tuya.smart.android.mvp.presenter.BasePresenter

class CheckInManagerPresenter(
        private val ctx: Context,
        private val view: CheckInManagerContract.View
) : BasePresenter(), CheckInManagerContract.Presenter {

    private var state = CheckInPageState.NONE
    private var stores = listOf<StoreBean>()

    /**
     * Built on first access, which may be the call in onDestroy if no load has run yet.
     */
    private val repository by lazy { RoomManagerModel(ctx, mHandler) }

    override suspend fun loadManagerResult(projectId: String, keyword: String, checkinTime: Long, checkoutTime: Long, source: String, checkinStatus: Int, pageNo: Int) {
        try {
            val data = repository.queryRoomManager(projectId, keyword, checkinTime, checkoutTime, source, checkinStatus, pageNo)
            view.showRoomManagerResult(data)
        } catch (e: BusinessException) {
            // Only BusinessException is caught, so cancellation and any other exception reach the
            // calling coroutine.
            view.showMessage(e.errorMsg)
        }
    }

    override suspend fun loadOverview(storeId: String) {
        try {
            val overview = repository.queryOverview(storeId)
            view.showOverviewState(overview)
        } catch (e: BusinessException) {
            view.showMessage(e.errorMsg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        repository.onDestroy()
    }
}
