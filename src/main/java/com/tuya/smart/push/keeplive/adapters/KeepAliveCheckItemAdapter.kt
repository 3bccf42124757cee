/*
 * Keeps its own list of items, refilled by submitItems. Each bind sets the title, the on/off text
 * and the selected state from one KeepAliveCheckItem, and routes row clicks to the view model.
 */
package com.tuya.smart.push.keeplive.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.KeepAliveCheckItem
import unnamed.KeepAliveViewModel
import unnamed.R

/**
 * The keep-alive checks, one row each with its state; a click on a row asks the view model to fix it.
 */
class KeepAliveCheckItemAdapter(private val viewModel: KeepAliveViewModel) :
    RecyclerView.Adapter<KeepAliveCheckItemAdapter.Holder>() {

    private val items = mutableListOf<KeepAliveCheckItem>()

    fun submitItems(list: List<KeepAliveCheckItem>) {
        // Replaces the whole list and redraws every row; nothing tracks changes to single items.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.keep_alive_item_check, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.setText(item.title)
        holder.state.setText(if (item.passed) R.string.keep_alive_on else R.string.keep_alive_off)
        // isSelected mirrors passed, the same flag that picks the text.
        holder.state.isSelected = item.passed
        // Set on every bind, so a recycled row acts on the item it now shows.
        holder.itemView.setOnClickListener { viewModel.fix(item) }
    }

    override fun getItemCount() = items.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.keepAliveItemTitle)
        val state: TextView = view.findViewById(R.id.keepAliveItemState)
    }
}
