package com.tuya.hotel.room.login.bean

/**
 * Short property names match the compact keys of the country list response:
 * a = abbreviation, c = dialing code, n = name, p = spelling.
 */
open class CountryRespBean {
    /**
     * All four are nullable because a key may be absent; convertToCountryBeans copies n into both
     * the Chinese and English name.
     */
    var n: String? = null
    var p: String? = null
    var c: String? = null
    var a: String? = null

    override fun toString(): String {
        return "CountryRespBean{" +
                "a='" + a + '\'' +
                ", c='" + c + '\'' +
                ", n='" + n + '\'' +
                ", p='" + p + '\'' +
                '}'
    }
}
