/*
 * Bridges the role-list callback to a suspended coroutine. A success with a list resumes it with
 * that list. A failure or a null list resumes it with a BusinessException built from the
 * response's error code and message, left blank when the response is missing.
 */
package unnamed

import com.tuya.hotel.room.common.api.bean.UserRoleBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class UserRoleListener(private val continuation: CancellableContinuation<ArrayList<UserRoleBean>>) : Business.ResultListener<ArrayList<UserRoleBean>> {
    override fun onFailure(response: BusinessResponse?, bizResult: ArrayList<UserRoleBean>?, apiName: String?) {
        continuation.resumeWithException(
            BusinessException(
                response?.errorCode ?: "",
                response?.errorMsg ?: ""
            )
        )
    }

    override fun onSuccess(response: BusinessResponse?, bizResult: ArrayList<UserRoleBean>?, apiName: String?) {
        // An empty list is not null, so it is returned as a normal result.
        if (bizResult == null) {
            continuation.resumeWithException(
                BusinessException(
                    response?.errorCode ?: "",
                    response?.errorMsg ?: "data is null"
                )
            )
        } else {
            continuation.resume(bizResult)
        }
    }
}
