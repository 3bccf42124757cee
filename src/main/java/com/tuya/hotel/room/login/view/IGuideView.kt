/*
 * Declares the guide screen's loading, completion and web-page callbacks.
 */
package com.tuya.hotel.room.login.view

interface IGuideView {
    fun hideLoading()
    fun showLoading()
    fun onGuideComplete()
    fun openWebPage(url: String, title: String)
}
