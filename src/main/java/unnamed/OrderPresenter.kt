/*
 * Drives an order form view: it creates and modifies check-in orders through a lazily built model
 * and checks customer lists for repeated phone numbers. Model replies posted to mHandler are
 * routed by message code in handleMessage, while the suspend createOrder and modifyOrder await the
 * model and report to the view directly. Either path ends in showOrderId, showOrderModified or
 * showOrderFailed.
 */
package unnamed

import android.content.Context
import android.os.Message

import com.tuya.hotel.room.state.bean.CheckInOrderBean
import com.tuya.hotel.room.state.mvp.contract.OrderContract
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter

class OrderPresenter(ctx : Context, private val view : OrderContract.View) : BasePresenter(ctx), OrderContract.Presenter {
    private val context = ctx
    private val orderModel: CheckInOrderModel by lazy {
        CheckInOrderModel(context, mHandler)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Assumes every handled message carries a Result; any other obj throws a
        // ClassCastException before the code is checked.
        val result = msg.obj as Result
        when (msg.what) {
            17 -> {
                view.showOrderFailed(result.error, result.errorCode)
            }

            18 -> {
                view.showOrderModified(result.obj as String )
            }

            20 -> {
                view.showOrderId(result.obj as String)

            }

            19 -> {
                view.showOrderFailed(result.error, result.errorCode)
            }

        }

        // Handled codes still fall through to the base handler, whose return value becomes this
        // method's result.
        return super.handleMessage(msg)
    }

    override suspend fun createOrder(
        storeId: String,
        roomId: Long,
        source: String,
        checkinAt: Long,
        checkoutAt: Long,
        customers: ArrayList<CheckInOrderBean>
    ) {
        try {
            val orderId = orderModel.createOrder(storeId, roomId, source, checkinAt, checkoutAt, customers)
            view.showOrderId(orderId)
        } catch (e: BusinessException) {
            // Failures from both queries reach the view through showOrderFailed with message and
            // code, as messages 17 and 19 do.
            view.showOrderFailed(e.errorMsg, e.errorCode)
        }
    }

    override suspend fun modifyOrder(
        modifiedTime: Long,
        projectId: String,
        checkId: Long,
        checkinAt: Long,
        checkoutAt: Long,
        customers: ArrayList<CheckInOrderBean>
    ) {
        try {
            val message = orderModel.modifyOrder(modifiedTime, projectId, checkId, checkinAt, checkoutAt, customers)
            // The text from a successful query goes to showOrderModified, the same route message 18 takes.
            view.showOrderModified(message)
        } catch (e: BusinessException) {
            view.showOrderFailed(e.errorMsg, e.errorCode)
        }
    }

    // True when at least two orders share the same phone number
    fun hasDuplicatePhoneNo(checkInOrders: ArrayList<CheckInOrderBean>): Boolean {
        if (checkInOrders.size == 0) {
            return false
        }

        // Duplicates collapse in the set, so its size falls short of the list size exactly when
        // some number repeats.
        val phoneNos: MutableSet<String> = mutableSetOf()
        checkInOrders.forEach{
            phoneNos.add(it.phoneNo)
        }

        // For phones A, B, A the set holds A and B, so 2 != 3 gives true; an empty list already
        // returned false above.
        return phoneNos.size != checkInOrders.size
    }
}
