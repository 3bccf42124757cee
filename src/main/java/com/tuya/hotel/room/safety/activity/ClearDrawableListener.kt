/*
 * Binding hook for subtitle rows that removes the compound drawables from the title view when the
 * row's tag is one of a fixed set of account fields. Rows with an empty tag, or with a tag outside
 * that set, keep whatever drawables the holder already shows. One stateless shared instance is
 * exposed through getInstance, and AccountActivity attaches it to its SubtitleItemDelegate.
 */
package com.tuya.hotel.room.safety.activity

import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate.HolderViewListener

import unnamed.SubtitleItemBean
import unnamed.SubtitleItemHolder

internal class ClearDrawableListener<V : RecyclerView.ViewHolder, T : IUIItemBean> :
    HolderViewListener<SubtitleItemHolder, SubtitleItemBean> {
    override fun onHolderViewBound(holder: SubtitleItemHolder, bean: SubtitleItemBean) {
        if (!TextUtils.isEmpty(bean.tag)) {
            val tag = bean.tag
            // All four drawable slots are set to null; tags not listed here, such as bindPhone,
            // logout or the gesture rows, fall through unchanged.
            when (tag) {
                "phoneNumber", "region", "thirdAccount", "userName", "nickName", "email" -> holder.titleView.setCompoundDrawables(
                    null,
                    null,
                    null,
                    null
                )
            }
        }
    }

    companion object {
        private val INSTANCE: HolderViewListener<SubtitleItemHolder, SubtitleItemBean> =
            ClearDrawableListener<RecyclerView.ViewHolder, IUIItemBean>()

        fun getInstance(): HolderViewListener<SubtitleItemHolder, SubtitleItemBean> {
            return INSTANCE
        }
    }
}
