/*
 * Lists stores as rows of a fixed pixel height, marks the store whose lastChosen is true, and
 * reports the position of a tapped row through clickListener. Setting stores redraws the whole
 * list. There is only one row type, so viewType is not used.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.common.api.bean.StoreBean

class StorePickerAdapter(private val itemHeight: Int) :
    RecyclerView.Adapter<StorePickerViewHolder>() {

    /**
     * Optional; while it is null, taps are still tracked but go nowhere.
     */
    var clickListener: ((Int) -> Unit)? = null

    var stores: List<StoreBean> = arrayListOf()
        set(value) {
            field = value
            // Each assignment rebinds the whole list, which also refreshes the positions captured
            // by click listeners.
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: StorePickerViewHolder, position: Int) {
        bindItemView(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorePickerViewHolder {
        return inflateItemView(parent, viewType)
    }

    private fun inflateItemView(parent: ViewGroup, viewType: Int): StorePickerViewHolder {
        // Inflated with no parent, so the layout's own root size is dropped and replaced just
        // below by itemHeight.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.common_item_store, null)
        itemView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            itemHeight
        )
        return StorePickerViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return stores.size
    }

    private fun bindItemView(holder: StorePickerViewHolder, position: Int) {
        val store = stores[position]
        // 门店名字
        holder.nameView.text = store.hotelName
        // 选中标识
        if (store.lastChosen) {
            holder.stateIcon.setImageResource(R.drawable.common_store_choose)
        } else {
            // Holders are recycled, so the icon must be cleared or a reused row keeps the check
            // mark.
            holder.stateIcon.setImageDrawable(null)
        }
        holder.itemView.setOnClickListener {
            // Each tap is reported to ViewTrackerAgent before the listener runs.
            ViewTrackerAgent.onClick(it)
            // The index refers to the stores list as it was when this row was bound.
            clickListener?.invoke(position)
        }
    }

}
