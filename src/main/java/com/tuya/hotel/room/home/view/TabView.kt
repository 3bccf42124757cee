/*
 * A compound tab button that inflates home_view_tab into itself and keeps its icon and text views,
 * so callers can restyle a tab through three setters. HomeActivity uses them to set each tab's
 * label and to switch colours and icons when the page changes.
 */
package com.tuya.hotel.room.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat
import unnamed.R

class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private val text: TextView

    init {
        AppMethodBeat.i(1012)
        // attachToRoot is true, so the layout's children are added to this FrameLayout. Both ids
        // must exist there, because a null lookup fails when it is assigned to the non-null
        // fields.
        val view = LayoutInflater.from(context).inflate(R.layout.home_view_tab, this, true)
        icon = view.findViewById(R.id.ivTabIcon)
        text = view.findViewById(R.id.tvTabText)
        AppMethodBeat.o(1012)
    }

    fun setTextColor(color: Int) {
        AppMethodBeat.i(1009)
        text.setTextColor(color)
        AppMethodBeat.o(1009)
    }

    fun setTabText(text: String) {
        AppMethodBeat.i(1010)
        this.text.setText(text)
        AppMethodBeat.o(1010)
    }

    fun setTabIcon(iconResId: Int) {
        AppMethodBeat.i(1011)
        icon.setImageResource(iconResId)
        AppMethodBeat.o(1011)
    }
}
