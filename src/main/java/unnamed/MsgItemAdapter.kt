package unnamed

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.room_message.bean.MsgItemBean
import com.tuya.room_message.bean.MultipleTypeBean
import java.util.Calendar

/**
 * The message list: day headers (itemType 1) and messages (itemType 2). A message not yet
 * processed shows a button that hands it to the listener.
 */
class MsgItemAdapter(private val context: Context, private val items: ArrayList<MultipleTypeBean>) :
    RecyclerView.Adapter<MsgItemAdapter.Holder>() {

    private var listener: ((MsgItemBean, Int) -> Unit)? = null

    fun setListener(listener: (item: MsgItemBean, position: Int) -> Unit) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int): Int = items[position].itemType

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == 1) R.layout.msg_item_time else R.layout.msg_item_message
        return Holder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = items[position]
        // timeMark is in epoch milliseconds, and both the header date and the message time come
        // from it.
        val day = Calendar.getInstance().apply { timeInMillis = bean.timeMark }
        if (bean !is MsgItemBean) {
            // Calendar.MONTH counts from 0, so a time in March gives 2 and getMonthName gets 3.
            holder.itemView.findViewById<TextView>(R.id.tv_msgDay).text =
                "${getMonthName(day.get(Calendar.MONTH) + 1)} ${day.get(Calendar.DAY_OF_MONTH)}"
            return
        }
        holder.itemView.findViewById<TextView>(R.id.tv_msgTitle).text = bean.msgTitle
        holder.itemView.findViewById<TextView>(R.id.tv_msgContent).text = bean.msgContent
        holder.itemView.findViewById<TextView>(R.id.tv_msgTime).text = DateFormat.format("HH:mm", day)
        val process = holder.itemView.findViewById<TextView>(R.id.tv_msgProcess)
        // An executionStatus of 1 means processed: the button is disabled and shows the processed
        // text. Any other value keeps the button tappable.
        process.isEnabled = bean.executionStatus != 1
        process.setText(if (bean.executionStatus == 1) R.string.msg_processed else R.string.msg_process)
        // The position is read at tap time, so it stays current after inserts, and it is
        // NO_POSITION (-1) if the row was removed. With no listener set, a tap does nothing.
        process.setOnClickListener { listener?.invoke(bean, holder.adapterPosition) }
    }
}
