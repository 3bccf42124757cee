/*
 * Queries the country list for a code and delivers the result to the caller's callback through
 * CountryListCallback.
 */
package unnamed

import com.tuya.hotel.room.login.api.IGetCountryListCallback

internal class CountryManager {
    fun requestCountryList(countryCode: String?, callback: IGetCountryListCallback?) {
        val userBusiness = UserBusiness()
        userBusiness.queryCountryList(countryCode, CountryListCallback(callback))
    }
}
