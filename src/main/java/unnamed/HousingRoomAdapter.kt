/*
 * Shows the rooms of one floor as a RecyclerView list headed by a summary row. Position 0 is the
 * header, which shows the room and device totals from roomWraps. Every later position maps to
 * roomBeans[position - 1] and is drawn as a shadowed card. Each card shows either device counts
 * or, while the room is under construction, an animated image with the card dimmed and disabled.
 * updateData swaps in new totals and redraws everything, while room rows always come from the
 * roomBeans list given at construction. Taps on enabled cards pass the adapter position and the
 * room bean to the callback.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.housing.manage.bean.HotelRoomBean
import com.tuya.hotel.housing.manage.bean.RoomWraps
import com.tuya.hotel.housing.manage.callback.IHousingItemClickListener

class HousingRoomAdapter constructor(
    private val context: Context,
    private var roomWraps: RoomWraps,
    private val roomBeans: ArrayList<HotelRoomBean>,
    private val callback: IHousingItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view-type ordinals come from getItemViewType, so only row 0 gets the header layout.
        if (viewType == RoomViewType.TYPE_HEAD.ordinal) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_housing_room_head, parent, false)
            return RoomHeadViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_housing_room, parent, false)
            return RoomItemViewHolder(view)
        }
    }

    /**
     * Replaces the header totals and redraws every row. Room rows are still read from the
     * roomBeans list given at construction, so changes made to that shared list appear after this
     * call.
     */
    fun updateData(beans: ArrayList<HotelRoomBean>, roomWraps: RoomWraps) {
        this.roomWraps = roomWraps
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Adds one slot for the header, so an empty room list still yields one row: 0 rooms gives
        // a count of 1.
        return roomBeans.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return RoomViewType.TYPE_HEAD.ordinal
        } else {
            return RoomViewType.TYPE_CONTENT.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RoomHeadViewHolder) { //房间数设备数头部

            holder.roomQuantityView.setText(context.getString(R.string.tysh_room_manage_room_num, roomWraps.roomQuantity))

            holder.deviceQuantityView.setText(context.getString(R.string.tysh_room_manage_device_num, roomWraps.deviceQuantity))

        } else if (holder is RoomItemViewHolder) {
            // Position 0 belongs to the header, so a room holder bound there shows nothing.
            if (position < 1) {
                return
            }
            // Shifts the index past the header: adapter position 3 reads roomBeans[2].
            var realPosition = position - 1;

            if (realPosition < roomBeans.size) {
                // The shadowed card background is reapplied on every bind from colour and
                // dimension resources.
                ShadowDrawable.apply(holder.roomItemLayout, context.resources.getColor(R.color.white), context.resources.getDimensionPixelOffset(R.dimen.dp_8), context.resources.getColor(R.color.color_shape_device_item),
                    context.resources.getDimensionPixelOffset(R.dimen.dp_5), context.resources.getDimensionPixelOffset(R.dimen.dp_0), context.resources.getDimensionPixelOffset(R.dimen.dp_4))
                holder.roomItemLayout.bringToFront()

                val roomBean = roomBeans.get(realPosition)
                holder.roomNameView.text = ("${roomBean.roomNo} ${roomBean.roomTypeName}")
                holder.roomNameView.alpha = 1f
                // Zero devices shows the empty text and hides the offline line. Otherwise the
                // total is shown, and the offline line appears only when offlineDeviceQuantity is
                // above 0. For example, 5 devices with 2 offline shows both lines, while 5 devices
                // with 0 offline shows only the total.
                if (roomBean.deviceQuantity == 0) { //全部设备0
                    holder.deviceNumView.text = context.getString(R.string.tysh_room_manage_device_empty)
                    holder.offlineDeviceNumView.visibility = View.GONE
                } else {
                    holder.deviceNumView.text = context.getString(R.string.tysh_room_manage_device_all, roomBean.deviceQuantity)
                    if (roomBean.offlineDeviceQuantity > 0) { //有离线设备
                        holder.offlineDeviceNumView.visibility = View.VISIBLE
                        holder.offlineDeviceNumView.text = context.getString(R.string.tysh_room_manage_device_offline, roomBean.offlineDeviceQuantity)
                    } else { //全部设备在线
                        holder.offlineDeviceNumView.visibility = View.GONE
                    }
                }

                if (roomBean.constructionStatus == 1 || roomBean.constructionStatus == 2 || roomBean.constructionStatus == 3) { //施工中不能点进入
                    holder.deviceInServiceLayout.visibility = View.VISIBLE
                    holder.deviceNumLayout.visibility = View.GONE
                    val frescoController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse("res://" + context.packageName + "/" + R.drawable.iv_consturction_loading))
                        .setAutoPlayAnimations(true)
                        .build()
                    holder.constructionImage.setController(frescoController)
                    holder.roomNameView.alpha = 0.3f
                    holder.roomItemLayout.isEnabled = false
                } else {
                    // This branch resets visibility, alpha and enabled state because holders are
                    // recycled. Without it, a row last bound as under construction would stay
                    // dimmed and disabled.
                    holder.deviceInServiceLayout.visibility = View.GONE
                    holder.deviceNumLayout.visibility = View.VISIBLE
                    holder.roomNameView.alpha = 1f
                    holder.roomItemLayout.isEnabled = true
                    // The callback receives the adapter position, which is one more than the
                    // room's index in roomBeans, together with the bean itself.
                    holder.roomItemLayout.setOnClickListener {
                        ViewTrackerAgent.onClick(it)
                        callback.onItemClick(position, roomBean);
                    }
                }

            }
        }
    }

    class RoomHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val roomQuantityView: TextView;
        val deviceQuantityView: TextView;

        init {
            roomQuantityView = itemView.findViewById<TextView>(R.id.tv_roomQuantity);
            deviceQuantityView = itemView.findViewById<TextView>(R.id.tv_deviceQuantity);
        }
    }

    class RoomItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val roomItemLayout: ConstraintLayout
        val roomNameView: TextView;
        val deviceNumLayout: LinearLayout;
        val deviceNumView: TextView;
        val offlineDeviceNumView: TextView;
        val deviceInServiceLayout: LinearLayout;
        val constructionImage: SimpleDraweeView;

        init {
            roomItemLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_room_item)
            roomNameView = itemView.findViewById<TextView>(R.id.tv_room_name)
            deviceNumLayout = itemView.findViewById<LinearLayout>(R.id.ll_device_num)
            deviceNumView = itemView.findViewById<TextView>(R.id.tv_device_num)
            offlineDeviceNumView = itemView.findViewById<TextView>(R.id.tv_offline_device_num)
            deviceInServiceLayout = itemView.findViewById<LinearLayout>(R.id.ll_device_in_service)
            constructionImage = itemView.findViewById<SimpleDraweeView>(R.id.iv_construction)
        }
    }
}
