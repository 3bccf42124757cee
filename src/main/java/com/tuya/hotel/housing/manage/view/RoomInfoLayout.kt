/*
 * Inflates the housing listing content into this RelativeLayout and picks which of its two
 * RecyclerViews, left or right, should be treated as the scrollable child.
 */
package com.tuya.hotel.housing.manage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import unnamed.R

class RoomInfoLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.housing_manage_listing_content, this)
    }

    fun getScrollableView(): View {
        return when {
            // The left list is chosen only while it is scrolled below its top; otherwise the right
            // list is returned.
            findViewById<RecyclerView>(R.id.rv_housing_floor_rv_left)!!.canScrollVertically(-1) -> {
                findViewById<View>(R.id.rv_housing_floor_rv_left)!!
            }
            else -> {
                findViewById<View>(R.id.rv_housing_room_rv_right)!!
            }
        }
    }
}
