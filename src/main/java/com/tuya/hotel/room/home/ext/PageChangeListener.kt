package com.tuya.hotel.room.home.ext

/**
 * Called with the index of the page that became selected.
 */
interface PageChangeListener {
    fun onPageSelected(position: Int)
}
