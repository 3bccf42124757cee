/*
 * Replaces the base layout's own scroll check with one that the screen supplies through
 * setChildScrollListener.
 */
package com.tuya.hotel.housing.manage.view

import android.content.Context
import android.util.AttributeSet

import com.tuya.smart.uispecs.component.SwipeToLoadLayout

/**
 * Pull-to-refresh whose "can the content still scroll up" check is asked of the screen, for
 * content made of several lists (floors and rooms, or the pages of a ViewPager).
 */
class CustomSwipeToLoadLayout(context: Context, attrs: AttributeSet?) : SwipeToLoadLayout(context, attrs) {

    private var childScrollListener: IChildCanScrollCheckListener? = null

    fun setChildScrollListener(listener: IChildCanScrollCheckListener) {
        childScrollListener = listener
    }

    /**
     * Until a listener is set, the base class's check decides. The setter takes no null, so once a
     * listener is set it decides for good.
     */
    override fun canChildScrollUp(): Boolean {
        return childScrollListener?.canChildScrollUp() ?: super.canChildScrollUp()
    }
}
