/*
 * Declares an interface with no members, so any class can implement it without adding code.
 */
package com.tuya.hotel.housing.manage.callback

interface IDeviceTypeItemClickListener
