/*
 * Shows a list of TypeWrap stores as fixed-height rows with a name and a checkmark on chosen
 * entries, and reports taps by row index.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.housing.manage.bean.TypeWrap

class StoreListAdapter(private val itemHeight: Int) :
    RecyclerView.Adapter<StoreViewHolder>() {
    var onItemClickListener: ((Int)->Unit)? = null
    /**
     * Assigning a new list redraws every row, but changing the current list in place does not
     * notify the view.
     */
    var stores = listOf<TypeWrap>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        // The row is inflated without a parent, so its fixed height is set by hand below.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.common_item_store, null)
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight)
        view.layoutParams = layoutParams
        return StoreViewHolder(view)
    }

    override fun getItemCount() = stores.size

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.nameView.text = stores[position].name
        if (stores[position].choose) {
            holder.stateView.setImageResource(R.drawable.common_store_choose)
        } else {
            // Clearing the image matters because rows are recycled and may still show an earlier
            // checkmark.
            holder.stateView.setImageDrawable(null)
        }
        holder.itemView.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            onItemClickListener?.invoke(position)
        }
    }

}
