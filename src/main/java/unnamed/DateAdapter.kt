/*
 * Feeds DateEntity items into a recycler list: each item shows a weekday label above a month/day
 * label, with styling chosen by dayState. The width from setItemWidth is applied only when a view
 * holder is created. It must therefore be set before items are first laid out, because holders
 * that already exist keep their old width.
 */
package unnamed

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter
import cn.bingoogolapple.baseadapter.BGARecyclerViewHolder
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper

class DateAdapter(recyclerView: RecyclerView) : BGARecyclerViewAdapter<DateEntity>(recyclerView) {
    /**
     * Width in pixels given to each new item; it stays 0 until setItemWidth is called.
     */
    private var itemWidth: Int = 0

    public override fun fillData(helper: BGAViewHolderHelper?, position: Int, model: DateEntity?) {
        bindDate(helper, position, model)
    }

    fun setItemWidth(width: Int) {
        this.itemWidth = width
    }

    override fun getItemViewType(position: Int): Int {
        // Every position returns the same layout resource id as its view type, and the base
        // adapter receives this id in onCreateViewHolder.
        return R.layout.state_item_top_tab
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BGARecyclerViewHolder {
        val holder: BGARecyclerViewHolder = super.onCreateViewHolder(parent, viewType)
        // A fixed width from itemWidth and the full parent height replace the layout params the
        // item was inflated with.
        val params = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        holder.itemView.layoutParams = params
        return holder
    }

    protected fun bindDate(helper: BGAViewHolderHelper?, position: Int, dateEntity: DateEntity?) {
        helper?.setText(R.id.tvWeekDay,
                if (dateEntity != null) dateEntity.dayOfWeek.weekLabel() else null)

        val tvDay = if (helper != null) helper.getView(R.id.tvDate) as TextView else null

        // Numbers are not padded, so month 3 day 5 shows "3/5"; a null entity shows "null/null".
        val dayString = String.format("%s/%s", dateEntity?.month, dateEntity?.day)
        tvDay?.text = dayString
        val state = dateEntity?.dayState
        // Past days are grey and normal weight; today is dark, bold and shows the dot; future days
        // are dark and normal. A null state changes nothing, so a recycled view keeps the previous
        // item's styling.
        when (state) {
            DayState.PAST -> {
                helper?.setVisibility(R.id.ivTodayDot, View.GONE)
                tvDay?.setTextColor(mContext.resources.getColor(R.color.state_color_9B9B9B))
                tvDay?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            DayState.TODAY -> {
                helper?.setVisibility(R.id.ivTodayDot, View.VISIBLE)
                tvDay?.setTextColor(mContext.resources.getColor(R.color.state_color_D9000000))
                tvDay?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            DayState.FUTURE -> {
                helper?.setVisibility(R.id.ivTodayDot, View.GONE)
                tvDay?.setTextColor(mContext.resources.getColor(R.color.state_color_D9000000))
                tvDay?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            else -> {
            }
        }
    }
}
