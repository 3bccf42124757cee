/*
 * Passes the network layer's country-list results on to an IGetCountryListCallback. A failure
 * forwards the response's error code and message. A non-null success list is converted to country
 * beans for the callback and then cached on a background thread by SaveCountryListTask.
 */
package unnamed

import com.tuya.hotel.room.login.api.IGetCountryListCallback
import com.tuya.hotel.room.login.bean.CountryDataRespBean
import com.tuya.hotel.room.login.utils.CountryUtils
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

public class CountryListCallback(callback: IGetCountryListCallback?) : Business.ResultListener<ArrayList<CountryDataRespBean?>?> {
    val callback: IGetCountryListCallback?

    init {
        this.callback = callback
    }

    public override fun onFailure(bizResponse: BusinessResponse?, countryListData: ArrayList<CountryDataRespBean?>?, apiName: String?) {
        notifyFailure(bizResponse, countryListData, apiName)
    }

    public override fun onSuccess(result: BusinessResponse, countryListData: ArrayList<CountryDataRespBean?>?, apiName: String?) {
        notifySuccess(result, countryListData, apiName)
    }

    fun notifyFailure(bizResponse: BusinessResponse?, countryListData: ArrayList<CountryDataRespBean?>?, apiName: String?) {
        // A null response still triggers the callback, with a null code and a null message.
        callback?.onFailure(bizResponse?.getErrorCode(), bizResponse?.getErrorMsg())
    }

    fun notifySuccess(result: BusinessResponse, countryListData: ArrayList<CountryDataRespBean?>?, apiName: String?) {
        if (countryListData != null) {
            // Null entries are dropped only from the callback's copy; the cache task gets the
            // original list with its nulls.
            callback?.onSuccess(CountryUtils.convertToCountryBeans(ArrayList(countryListData.filterNotNull())))
            ThreadPool.getInstance().execute(SaveCountryListTask(countryListData))
        } else {
            callback?.onFailure(result.getErrorCode(), result.getErrorMsg())
        }
    }
}
