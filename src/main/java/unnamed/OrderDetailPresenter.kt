/*
 * Connects an order-detail view to two models that report back through the presenter's shared
 * mHandler, and to one suspend query that returns directly. Both models are built lazily on first
 * use with the same context and handler, so their replies all arrive in handleMessage, which
 * routes them to the view by message code. fetchDetail instead awaits the detail bean and passes
 * it, or the failure text, straight to the view.
 */
package unnamed

import android.content.Context
import android.os.Message

import com.tuya.hotel.room.state.bean.CheckInOrderDetailBean
import com.tuya.hotel.room.state.mvp.contract.OrderDetailContract
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter

class OrderDetailPresenter(ctx : Context, private val view : OrderDetailContract.View) : BasePresenter(ctx), OrderDetailContract.Presenter {
    private val context = ctx
    /**
     * Created on first access, so a presenter that never fetches detail never builds this model.
     */
    private val detailModel: RoomStateModel by lazy {
        RoomStateModel(context, mHandler)
    }

    private val orderModel: CheckInOrderModel by lazy {
        CheckInOrderModel(context, mHandler)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Every message reaching here must carry a Result in obj, or this cast throws before the
        // code is checked.
        val result = msg.obj as Result
        when (msg.what) {
            22 -> {
                view.showCheckedOut(result.obj as String)
            }

            24 -> {
                view.showPasswordSent(result.obj as String)
            }

            // These three codes all pass their failure text to showError.
            21, 23, 259 -> {
                view.showError(result.error)
            }

            260 -> {
                val data = result.obj as CheckInOrderDetailBean
                view.showOrderDetail(data)
            }
        }

        return super.handleMessage(msg)
    }


    suspend fun fetchDetail(projectId: String, checkinId: Long) {
        try {
            val bean = detailModel.queryCheckInOrderDetail(projectId, checkinId)
            view.showOrderDetail(bean)
        } catch (e: BusinessException) {
            view.showError(e.errorMsg)
        }
    }



    fun checkOut(projectId: String, checkinId: Long) {
        orderModel.removeOrder(projectId, checkinId)
    }


    fun sendSmsNotice(projectId: String, checkinOrderId: Long) {
        orderModel.sendSmsNotice(projectId, checkinOrderId)
    }
}
