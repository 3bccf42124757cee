/*
 * A single-method callback, implemented by the screen that owns the scrolling content.
 */
package com.tuya.hotel.housing.manage.view

/**
 * Asked by CustomSwipeToLoadLayout before it starts a pull to refresh: true while the content can
 * still scroll up, which blocks the refresh.
 */
interface IChildCanScrollCheckListener {
    fun canChildScrollUp(): Boolean
}
