/*
 * A response item type that adds nothing to CountryRespBean's a, c, n and p fields.
 */
package com.tuya.hotel.room.login.bean

class CountryDataRespBean : CountryRespBean()
