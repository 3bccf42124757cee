/*
 * Renders a RecyclerView list of hotel floors in which at most one row is highlighted. Each row
 * gets a FloorViewHolder inflated from item_housing_floor. bindFloor writes the floor label and
 * applies highlighted or plain styling by comparing the row with selectedPosition. A tap reports
 * the row index to the IHousingItemClickListener, but the adapter does not move the highlight
 * itself. The caller has to call setSelectedPosition, which redraws the whole list.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.housing.manage.bean.HotelFloorBean
import com.tuya.hotel.housing.manage.callback.IHousingItemClickListener

class HousingFloorAdapter constructor(
    private val context: Context,
    private val beans: ArrayList<HotelFloorBean>,
    private val itemClickListener: IHousingItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no row is highlighted, and it stays that way until setSelectedPosition receives an
     * index inside beans.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    /**
     * Positions outside 0 until beans.size are ignored and the previous highlight is kept. A valid
     * position redraws every row, so the old and new highlighted rows both update.
     */
    fun setSelectedPosition(position: Int) {
        if (position >= 0 && position < beans.size) {
            this.selectedPosition = position;
            this.notifyDataSetChanged();
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindFloor(holder as FloorViewHolder, position);

    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_housing_floor, parent, false)
        return FloorViewHolder(view)
    }

    fun bindFloor(holder: FloorViewHolder, position: Int) {
        // Skips binding when the position is past the end of the list, which leaves the recycled
        // row unchanged.
        if (beans.size > position) {
            val bean = beans[position]
            // An empty or null floor falls back to the "other" text plus the floor suffix. For
            // example, a floor of "3" shows "3" followed by the suffix.
            if (TextUtils.isEmpty(bean.floor)) {
                holder.floorName.text = context.getString(R.string.tysh_room_manage_other) +
                        context.getString(R.string.tysh_room_manage_floor)
            } else {
                holder.floorName.text = bean.floor + context.getString(R.string.tysh_room_manage_floor)
            }

            // Both branches set the colour, typeface and icon visibility, because a recycled
            // holder may still carry the styling of a previously highlighted row.
            if (position == selectedPosition) {
                holder.floorName.setTextColor(context.resources.getColor(R.color.color_ff4702))
                holder.floorName.typeface = Typeface.DEFAULT_BOLD
                holder.selectIcon.visibility = View.VISIBLE
            } else {
                holder.floorName.setTextColor(context.resources.getColor(R.color.color_99000000))
                holder.selectIcon.visibility = View.GONE
                holder.floorName.typeface = Typeface.DEFAULT
            }

            // The lambda captures the position from bind time, and that is the index the listener
            // receives.
            holder.container.setOnClickListener {
                ViewTrackerAgent.onClick(it)
                itemClickListener.onItemClick(position);
            }
        }
    }

    class FloorViewHolder : RecyclerView.ViewHolder {
        val floorName: TextView;
        val container: LinearLayout
        val selectIcon: ImageView

        /**
         * Every lookup is asserted non-null, so a layout that lacks any of these ids throws as
         * soon as the holder is created.
         */
        constructor(itemView: View) : super(itemView) {
            floorName = itemView.findViewById(R.id.tv_housing_left_item)!!;
            container = itemView.findViewById(R.id.rl_housing_left_item_rel)!!;
            selectIcon = itemView.findViewById(R.id.iv_select_icon)!!
        }
    }
}
