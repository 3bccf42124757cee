/*
 * Adapts a network ResultListener for HotelUserInfo to an ITuyaResultCallback. Success passes the
 * result on, possibly null, and failure passes the response's error code and message; both do
 * nothing when the wrapped callback is null.
 */
package unnamed

import com.tuya.hotel.room.login.sdk.bean.HotelUserInfo
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

class HotelUserInfoCallback(private val callback: ITuyaResultCallback<HotelUserInfo>?) :
    Business.ResultListener<HotelUserInfo> {
    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: HotelUserInfo?,
        apiName: String?
    ) {
        handleFailure(bizResponse, bizResult, apiName)
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: HotelUserInfo?,
        apiName: String?
    ) {
        handleSuccess(bizResponse, bizResult, apiName)
    }

private fun handleSuccess(
    bizResponse: BusinessResponse?,
    bizResult: HotelUserInfo?,
    apiName: String?
) {
    callback?.onSuccess(bizResult)
}

private fun handleFailure(
    bizResponse: BusinessResponse?,
    bizResult: HotelUserInfo?,
    apiName: String?
) {
    // With a null bizResponse the callback is not called at all.
    bizResponse?.apply{
        callback?.onError(errorCode, errorMsg)
    }

}
}
