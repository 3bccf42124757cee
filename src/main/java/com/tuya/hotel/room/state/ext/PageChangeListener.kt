/*
 * Callback contract that receives an Int position through onPageChanged.
 */
package com.tuya.hotel.room.state.ext

interface PageChangeListener {
    fun onPageChanged(position: Int)
}
