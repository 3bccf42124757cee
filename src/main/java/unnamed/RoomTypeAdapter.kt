/*
 * Feeds RoomOrders items into a recycler list, where each row shows the room type and room number
 * and every position uses one layout. A null item or a null room leaves the row's text unchanged,
 * so a recycled row keeps its old values.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper

class RoomTypeAdapter(recyclerView: RecyclerView) : BGARecyclerViewAdapter<RoomOrders>(recyclerView) {

    public override fun fillData(helper: BGAViewHolderHelper?, position: Int, model: RoomOrders?) {
        bindRoom(helper, position, model)
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.state_item_left_tab
    }

    protected fun bindRoom(helper: BGAViewHolderHelper?, position: Int, roomOrders: RoomOrders?) {
        if (roomOrders != null) {
            val room = roomOrders.room
            if (room != null) {
                helper?.setText(R.id.tvRoom, room.roomType)
                helper?.setText(R.id.tvRoomNumber, room.roomNo)
            }
        }
    }
}
