/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.tuya.hotel.room.login.sdk.callback

interface IGetCountryListCallback {
}
