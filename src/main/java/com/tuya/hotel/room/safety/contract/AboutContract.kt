/*
 * Declares an empty presenter marker and the loading and text callbacks of an about screen.
 */
package com.tuya.hotel.room.safety.contract

interface AboutContract {

    interface Present {

    }

    interface IAboutView {
        fun showLoading();

        fun hideLoading();

        fun showText(text: String);
    }
}
