/*
 * Completes a store-list request. The raw JSON string is parsed into StoreBean objects, stored in
 * StoreCache and returned to the suspended caller. A failure resumes the caller with a
 * BusinessException made from the response's error code and message, or empty strings when there
 * is no response.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class StoreListListener(private val continuation: CancellableContinuation<ArrayList<StoreBean>>) : Business.ResultListener<String> {
    override fun onFailure(response: BusinessResponse?, bizResult: String?, apiName: String?) {
        continuation.resumeWithException(
            BusinessException(
                response?.errorCode ?: "",
                response?.errorMsg ?: ""
            )
        )
    }

    override fun onSuccess(response: BusinessResponse?, bizResult: String?, apiName: String?) {
        // A null body is treated as a failure, with "data is null" as the message when the
        // response has none.
        if (bizResult == null) {
            continuation.resumeWithException(
                BusinessException(
                    response?.errorCode ?: "",
                    response?.errorMsg ?: "data is null"
                )
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val output = JSONObject.parseArray(bizResult, StoreBean::class.java) as ArrayList<StoreBean>
            // The cache is filled before resume, so the caller already finds the list and chosen
            // store in StoreCache.
            StoreCache.cacheStores(output)
            continuation.resume(output)
        }
    }
}
