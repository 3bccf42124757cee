/*
 * Holds a store row's name text and state image, looked up once per row and required to exist.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView = itemView.findViewById(R.id.tv_store_name)!!
    val stateView: ImageView = itemView.findViewById(R.id.iv_store_state)!!
}
