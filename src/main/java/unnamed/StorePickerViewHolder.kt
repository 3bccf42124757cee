/*
 * Looks up both child views once, when the holder is made; the row layout must contain
 * tv_store_name and iv_store_state.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the name text and state icon of one store row, so binding skips repeated findViewById.
 */
class StorePickerViewHolder : RecyclerView.ViewHolder {
    val stateIcon: ImageView
    val nameView: TextView

    constructor(itemView: View) : super(itemView) {
        nameView = itemView.findViewById(R.id.tv_store_name)
        stateIcon = itemView.findViewById(R.id.iv_store_state)
    }
}
