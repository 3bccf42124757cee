/*
 * Empty generic callback type, contravariant in its ResponseValue parameter.
 */
package com.tuya.hotel.room.state.callback

interface IHotelSdkCallback<in ResponseValue>
