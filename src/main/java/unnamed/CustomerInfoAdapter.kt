/*
 * Lists the customers on check-in orders, one state_item_customer row each, with name, phone and
 * stay period. Clicks on the phone text and on the send-password text are registered as child
 * clicks for the list owner to handle. Whether the send-password text appears is fixed for the
 * whole adapter by showSendPsw.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper
import com.tuya.hotel.room.state.bean.CheckInOrderBean

/**
 * <pre>
 * desc   : 客户信息适配器
 */
class CustomerInfoAdapter(recyclerView: RecyclerView, // 是否显示发送密码
                          private val showSendPsw: Boolean) : BGARecyclerViewAdapter<CheckInOrderBean>(recyclerView) {
    override fun fillData(helper: BGAViewHolderHelper?, position: Int, model: CheckInOrderBean?) {
        bindCustomer(helper, position, model)
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.state_item_customer
    }

    override fun setItemChildListener(helper: BGAViewHolderHelper?, viewType: Int) {
        super.setItemChildListener(helper, viewType)
        helper?.setItemChildClickListener(R.id.tvPhone)
        helper?.setItemChildClickListener(R.id.tvSendPsw)
    }

    /**
     * 绑定客户信息
     *
     * @param helper helper
     * @param position position
     * @param checkIn [CheckInOrderBean]
     */
    protected fun bindCustomer(helper: BGAViewHolderHelper?, position: Int, checkIn: CheckInOrderBean?) {
        helper?.setText(R.id.tvName, checkIn?.customerName)
        // With a null model the concatenation still runs and yields "+null null".
        helper?.setText(R.id.tvPhone, '+'.toString() + checkIn?.countryCode + ' '.toString() + checkIn?.phoneNo?.toPrivacyPhone())
        if (checkIn != null) {
            val date = String.format(
                "%s ~ %s",
                checkIn.checkinTime.formatTime("yyyy.MM.dd HH:mm"),
                checkIn.checkoutTime.formatTime("yyyy.MM.dd HH:mm")
            )
            helper?.setText(R.id.tvDate, date)
        }
        // Both branches set visibility, so a recycled row never keeps a stale state. GONE removes
        // the text from the layout instead of leaving an empty gap.
        if (showSendPsw) {
            helper?.setVisibility(R.id.tvSendPsw, View.VISIBLE)
        } else {
            helper?.setVisibility(R.id.tvSendPsw, View.GONE)
        }
    }
}
