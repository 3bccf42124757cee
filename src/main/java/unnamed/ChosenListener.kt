/*
 * Bridges the choose-store callback to a suspended coroutine. A failure resumes it with a
 * BusinessException carrying the response's error code and message, or empty strings when there is
 * no response. A success resumes it with the projectId given at construction, not with the
 * server's value.
 */
package unnamed

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ChosenListener(private val continuation: CancellableContinuation<String>, private val hotelModel: HotelModel, private val projectId: String) :
        Business.ResultListener<Boolean> {
    override fun onFailure(response: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        continuation.resumeWithException(
            BusinessException(
                response?.errorCode ?: "",
                response?.errorMsg ?: ""
            )
        )
    }

    override fun onSuccess(response: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // Only a null result fails. A false result still counts as success and returns projectId.
        if (bizResult == null) {
            continuation.resumeWithException(
                BusinessException(
                    response?.errorCode ?: "",
                    response?.errorMsg ?: "data is null"
                )
            )
        } else {
            continuation.resume(projectId)
        }
    }
}
