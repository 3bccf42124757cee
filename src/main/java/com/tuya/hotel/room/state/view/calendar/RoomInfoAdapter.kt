/*
 * Renders a room-by-day grid in one RecyclerView by flattening rows of RoomOrders into a single
 * list of cells. Each position maps to a row as position / columnCount and to a column as position
 * % columnCount. The cell shows the row's order at that column, or stays blank if there is none.
 * Cells in the last column use a layout with a right margin. Every cell takes the width set by
 * setItemWidth, and clicks report the row and column back through OnItemClickListener.
 */
package com.tuya.hotel.room.state.view.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import unnamed.BaseRoomAdapter
import unnamed.OrderEntity
import unnamed.OrderSource
import unnamed.R
import unnamed.RoomOrders

class RoomInfoAdapter(context: Context, private var columnCount: Int) :
    BaseRoomAdapter<RoomOrders>(context) {

    /**
     * Applied to every created cell. It stays 0 until setItemWidth runs, so it must be set before
     * holders are created, or cells get a width of 0.
     */
    private var itemWidth: Int = 0

    override fun getItemViewType(position: Int): Int {
        // View type 1, the layout with the right margin, is for the last column only
        if (position % getColumnCount() < getColumnCount() - 1) {
            return super.getItemViewType(position)
        } else {
            return 1
        }
    }

    fun setItemWidth(width: Int) {
        this.itemWidth = width
    }

    override fun getColumnCount(): Int {
        return columnCount
    }

    private var itemClickListener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(row: Int, column: Int)
    }

    override fun getRowCount(): Int {
        // One row per RoomOrders in mList.
        return mList.size
    }

    override fun getItemCount(): Int {
        // One cell for each row and column, so 5 rows and 4 columns give 20 positions. A row with
        // fewer orders still produces every cell, and the extra cells are bound blank.
        return getRowCount() * getColumnCount()
    }

    /**
     * Returns the order at the given column of a row, or null if there is none.
     */
    private fun getItemAt(rowOrders: RoomOrders, index: Int): OrderEntity? {
        // Any exception, including an index past the end of the row's orders, becomes null, so
        // missing cells render empty instead of failing.
        return try {
            rowOrders.orders[index]
        } catch (e: Exception) {
            null
        }
    }

    override fun inflateItemView(parent: ViewGroup, viewType: Int): View {
        // Type 1 comes from getItemViewType for the last column.
        if (viewType == 1) {
            return (LayoutInflater.from(mContext).inflate(
                R.layout.state_item_right_scroll_margin,
                parent,
                false
            ))
        }
        return (LayoutInflater.from(mContext).inflate(R.layout.state_item_right_scroll, parent, false))
    }

    override fun createViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        // Replaces the inflated layout params so every cell has the fixed itemWidth and a wrapped
        // height.
        view.setLayoutParams(RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT))
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // With 4 columns, position 9 maps to row 2 and column 1.
        val rowIndex = position / getColumnCount()
        val columnIndex = position % getColumnCount()
        val rowOrders = mList[rowIndex]
        val entity = getItemAt(rowOrders, columnIndex)
        // Holders of any other class are left unbound.
        if (holder is RoomInfoAdapter.ViewHolder) {
            bindItem(holder, rowIndex, columnIndex, entity)
        }
    }

    /**
     * Binds a single cell.
     */
    @SuppressLint("SetTextI18n")
    fun bindItem(holder: ViewHolder, rowIndex: Int, columnIndex: Int, entity: OrderEntity?) {
        // Text is filled only when the order has a non-empty remark. A null entity or an empty
        // remark clears all three texts and hides the tip icon.
        if (!TextUtils.isEmpty(entity?.remark)) {
            holder.nickView.text = entity?.remark
            holder.numView.text =
                mContext.getString(R.string.state_quantity_format, entity?.sortIndex)
            // APP and PMS show the app order's own source label when present, otherwise the fixed
            // name. PMS_APP shows a combined label, picking SaaS by a case-insensitive match, and
            // it is the only source that shows the PMS tip icon.
            when (entity?.source) {
                OrderSource.APP -> {
                    holder.sourceView.text = entity.appOrder?.source ?: "App"
                    holder.pmsTipIcon.visibility = View.GONE
                }
                OrderSource.PMS -> {
                    holder.sourceView.text = entity.appOrder?.source ?: "PMS"
                    holder.pmsTipIcon.visibility = View.GONE
                }
                OrderSource.PMS_APP -> {
                    if ("SaaS".equals(entity.appOrder?.source, true)) {
                        holder.sourceView.text = "PMS/SaaS"
                    } else {
                        holder.sourceView.text = "PMS/App"
                    }
                    holder.pmsTipIcon.visibility = View.VISIBLE
                }
                else -> {
                    holder.sourceView.text = ""
                    holder.pmsTipIcon.visibility = View.GONE
                }
            }
        } else {
            holder.nickView.text = ""
            holder.numView.text = ""
            holder.sourceView.text = ""
            holder.pmsTipIcon.visibility = View.GONE
        }
        // The divider shows only for a selected entity, and a null entity counts as unselected.
        if (entity?.selected == true) {
            holder.dividerView.visibility = View.VISIBLE
        } else {
            holder.dividerView.visibility = View.GONE
        }
        // States 0, 1 and 2 each pick a status colour. Any other state or a null entity gets a
        // neutral background, with one colour for the first two columns and another for the rest.
        when (entity?.state) {
            0 -> {
                holder.rootLayout.setBackgroundColor(mContext.resources.getColor(R.color.state_room_sleep_out))
            }
            1 -> {
                holder.rootLayout.setBackgroundColor(mContext.resources.getColor(R.color.state_room_occupied))
            }
            2 -> {
                holder.rootLayout.setBackgroundColor(mContext.resources.getColor(R.color.state_room_on_change))
            }
            else -> {
                if (columnIndex < 2) {
                    holder.rootLayout.setBackgroundColor(mContext.resources.getColor(R.color.state_color_FFFAFAFA))
                } else {
                    holder.rootLayout.setBackgroundColor(mContext.resources.getColor(R.color.state_color_FFFFFF))
                }
            }
        }
        // The listener field is read at click time, so one set after binding still receives
        // clicks, and it gets the row and column computed in onBindViewHolder.
        holder.rootLayout.setOnClickListener { view: View? ->
            ViewTrackerAgent.onClick(view)
            itemClickListener?.onItemClick(rowIndex, columnIndex)
        }
    }

    /**
     * Child views are looked up once per holder, so rebinding does not search the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nickView: TextView = itemView.findViewById(R.id.tvVisitorNick)
        val numView: TextView = itemView.findViewById(R.id.tvVisitorNum)
        val sourceView: TextView = itemView.findViewById(R.id.tvVisitorSource)
        val pmsTipIcon: ImageView = itemView.findViewById(R.id.ivPmsTip)
        val dividerView: View = itemView.findViewById(R.id.dividerLine)
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.rl_root)
    }
}
