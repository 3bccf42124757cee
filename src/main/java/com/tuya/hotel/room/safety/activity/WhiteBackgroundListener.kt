/*
 * Binding hook that paints the item view of every bound row with the white colour resource,
 * ignoring the bean, which may be null. One stateless shared instance comes from getInstance, and
 * AccountActivity attaches it to its TextItemDelegate.
 */
package com.tuya.hotel.room.safety.activity

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate.HolderViewListener

import unnamed.R
import unnamed.ItemHolder
import unnamed.IconItemBean

internal class WhiteBackgroundListener<V : RecyclerView.ViewHolder?, T : IUIItemBean?> :
    HolderViewListener<ItemHolder, IconItemBean> {
    override fun onHolderViewBound(holder: ItemHolder, bean: IconItemBean?) {
        holder.itemView.setBackgroundResource(R.color.white)
    }

    companion object {
        private val INSTANCE: HolderViewListener<ItemHolder, IconItemBean> =
            WhiteBackgroundListener<RecyclerView.ViewHolder, IUIItemBean>()

        fun getInstance(): HolderViewListener<ItemHolder, IconItemBean> {
            return INSTANCE
        }
    }
}
