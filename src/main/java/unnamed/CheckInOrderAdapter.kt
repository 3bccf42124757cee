/*
 * Lists check-in orders in a RecyclerView, one state_item_add_order row per order, showing the
 * guest line and the stay period. The base adapter calls fillData for each row, and fillData hands
 * the work to bindCheckInOrder. setItemChildListener registers clicks on each row's ivDelete
 * child, so the list owner can react when that icon is tapped.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper
import com.tuya.hotel.room.state.bean.CheckInOrderBean

/**
 * <pre>
 * desc   : 默认是添加订单状态的适配器
 */
class CheckInOrderAdapter(recyclerView: RecyclerView) : BGARecyclerViewAdapter<CheckInOrderBean>(recyclerView) {
    override fun fillData(helper: BGAViewHolderHelper?, position: Int, model: CheckInOrderBean?) {
        bindCheckInOrder(helper, position, model)
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.state_item_add_order
    }

    override fun setItemChildListener(helper: BGAViewHolderHelper?, viewType: Int) {
        super.setItemChildListener(helper, viewType)
        helper?.setItemChildClickListener(R.id.ivDelete)
    }

    /**
     * 绑定添加订单的信息
     *
     * @param helper helper
     * @param position position
     * @param checkIn [CheckInOrderBean]
     */
    protected fun bindCheckInOrder(helper: BGAViewHolderHelper?, position: Int, checkIn: CheckInOrderBean?) {
        if (helper != null) {
            // This line is built even when checkIn is null. String.format then writes "null" for
            // each missing part, giving "null +null null".
            val name = String.format(
                "%s +%s %s", checkIn?.customerName,
                checkIn?.countryCode, checkIn?.phoneNo?.toPrivacyPhone()
            )
            helper.setText(R.id.tvName, name)
        }
        // tvDate is set only when an order is present, so a null model leaves the row's previous
        // date text in place.
        if (checkIn != null) {
            val date = String.format(
                "%s ~ %s",
                checkIn.checkinTime.formatTime("yyyy.MM.dd HH:mm"),
                checkIn.checkoutTime.formatTime("yyyy.MM.dd HH:mm")
            )
            helper?.setText(R.id.tvDate, date)
        }
    }
}
