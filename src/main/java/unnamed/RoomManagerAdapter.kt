/*
 * Shows one state_item_room_manager row per room. Each row binds room type and number, customer,
 * stay period, check-in status, night count and order source. fillData hands each row to
 * bindRoomManager, which reads labels and drawables through the adapter's mContext.
 */
package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper
import com.tuya.hotel.room.state.bean.RoomManagerBean

/**
 * <pre>
 * desc   : 客房状态adapter
 */
class RoomManagerAdapter(recyclerView: RecyclerView) : BGARecyclerViewAdapter<RoomManagerBean>(recyclerView) {
    override fun fillData(helper: BGAViewHolderHelper?, position: Int, model: RoomManagerBean?) {
        bindRoomManager(helper, position, model)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses one layout, and its resource id also serves as the view type.
        return R.layout.state_item_room_manager
    }

    /**
     * 绑定客房状态
     *
     * @param helper helper
     * @param position position
     * @param roomManager [RoomManagerBean]
     */
    protected fun bindRoomManager(helper: BGAViewHolderHelper?, position: Int, roomManager: RoomManagerBean?) {
        // 房型和房间号
        helper?.setText(R.id.tvRoomType, String.format("%s %s", roomManager?.roomType, roomManager?.roomNo))
        // 顾客名称
        helper?.setText(
            R.id.tvCustomer, mContext.getString(R.string.state_customer)
                    + ": " + roomManager?.customerName
        )
        // 入住离店日期时间
        if (roomManager != null) {
            // The time range is set only for a non-null model, so a null model keeps the recycled
            // row's earlier text.
            helper?.setText(
                R.id.tvTime, String.format(
                    "%s ~ %s",
                    roomManager.checkinTime.formatTime("yyyy.MM.dd HH:mm"),
                    roomManager.checkoutTime.formatTime("yyyy.MM.dd HH:mm")
                )
            )
        }
        // 入住状态
        val tvCheckInStatus = helper?.getView<TextView>(R.id.tvCheckInStatus)
        // Statuses 0, 1 and 2 each set both a text and a matching background. Any other value, or
        // a null model, changes neither, so a recycled row keeps the previous row's status badge.
        when (roomManager?.checkinStatus) {
            0 -> {
                tvCheckInStatus?.setText(mContext.getString(R.string.state_room_sleep_out))
                tvCheckInStatus?.setBackgroundResource(R.drawable.state_shape_room_sleep_out)
            }
            1 -> {
                tvCheckInStatus?.setText(mContext.getString(R.string.state_room_occupied))
                tvCheckInStatus?.setBackgroundResource(R.drawable.state_shape_room_occupied)
            }
            2 -> {
                tvCheckInStatus?.setText(mContext.getString(R.string.state_room_on_change))
                tvCheckInStatus?.setBackgroundResource(R.drawable.state_shape_room_no_change)
            }
        }
        // 入住晚数
        if (roomManager != null) {
            // The night count is the gap CalendarHelper.getDayGap computes between the check-in
            // and check-out times.
            val nights = CalendarHelper.getDayGap(roomManager.checkinTime, roomManager.checkoutTime)
            // A count of 1 or less takes the singular label, so 0 and 1 pair with state_night. A
            // count of 3 gives "3" followed by state_nights.
            val night = if (nights <= 1L) mContext.getString(R.string.state_night) else mContext.getString(R.string.state_nights)
            helper?.setText(R.id.tvCheckInNight, String.format("%s %s", nights, night))
        }
        // A null model or null source prints as "null" after the label.
        helper?.setText(R.id.tvSource, mContext.getString(R.string.state_order_source) + ":" + roomManager?.source)
    }
}
