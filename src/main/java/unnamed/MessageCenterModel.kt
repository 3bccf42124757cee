/*
 * Turns the message center's callback-style requests into suspend functions that coroutine callers
 * can await. Each suspend method creates its own MessageBusiness, registers a cancellation handler
 * that calls cancelAll on it, and then starts one request with a listener that holds the
 * continuation. The listener's onSuccess resumes with the payload, or throws a BusinessException
 * when the payload is null. Its onFailure always throws a BusinessException built from the
 * response's errorCode and errorMsg. The only state shared across calls is defaultBusiness, which
 * onDestroy releases, and notDataStr, which listeners read through their model reference.
 */
package unnamed

import android.content.Context
import com.tuya.room_message.bean.MessageAllSwitchBean
import com.tuya.room_message.bean.MsgItemWrapperBean
import com.tuya.room_message.bean.UnreadMsgCountBean
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Keeps no per-request state, because every call gets a fresh business object, so several requests
 * can be in flight at once and each can be cancelled on its own.
 */
class MessageCenterModel(context: Context): BaseModel(context) {
    private val defaultBusiness = MessageBusiness()
    /**
     * Fallback message for the exception thrown when a request succeeds without a payload and the
     * response carries no errorMsg.
     */
    private val notDataStr = "data is null"

    /**
     * Suspends until the listener resumes, then returns the payload for homeId and msgType or
     * throws BusinessException; offset and limit go to requestMsgList unchanged.
     */
    suspend fun queryMessages(homeId: String, msgType: Int, offset: Int, limit: Int): MsgItemWrapperBean {
        return suspendCancellableCoroutine { continuation ->
            // A business of its own, so a cancelled caller drops only its own request.
            val business = MessageBusiness()
            // Registered before the request starts, so a cancellation that arrives while the call
            // is in flight stops this business's requests.
            continuation.invokeOnCancellation {
                business.cancelAll()
            }
            // The listener gets this model only so that it can read notDataStr when building the
            // null-data error.
            business.requestMsgList(homeId, msgType, offset, limit, MessageListListener(continuation, this, homeId, msgType, offset, limit))
        }
    }

    /**
     * Bridges the Business.ResultListener callbacks of one queryMessages call to that call's
     * continuation.
     */
    class MessageListListener(
        private val continuation: CancellableContinuation<MsgItemWrapperBean>,
        private val model: MessageCenterModel,
        private val homeId: String,
        private val msgType: Int,
        private val offset: Int,
        private val limit: Int)
        : Business.ResultListener<MsgItemWrapperBean> {

        override fun onFailure(response: BusinessResponse?, t: MsgItemWrapperBean?, error: String?) {
            handleFailure(response, t, error)
        }

        override fun onSuccess(response: BusinessResponse?, t: MsgItemWrapperBean?, error: String?) {
            handleSuccess(response, t, error)
        }

        /**
         * A success callback with null data still fails. The code falls back to a blank value, and
         * the message falls back to errorMsg and then notDataStr. For example, a null response
         * with null data gives a BusinessException with a blank code and the message "data is
         * null".
         */
        fun handleSuccess(response: BusinessResponse?, data: MsgItemWrapperBean?, error: String?) {
            if (data == null) {
                continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: model.notDataStr))
            } else {
                continuation.resume(data)
            }
        }

        /**
         * The payload and the error text are ignored here; only the response's errorCode and
         * errorMsg reach the exception, and each is blank when the response is null.
         */
        fun handleFailure(response: BusinessResponse?, t: MsgItemWrapperBean?, error: String?) {
            continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: ""))
        }
    }


    /**
     * Works the same way as queryMessages, but fetches the switch configuration for homeId.
     */
    suspend fun queryAllSwitch(homeId: String): MessageAllSwitchBean {
        return suspendCancellableCoroutine { continuation ->
            val business = MessageBusiness()
            continuation.invokeOnCancellation {
                business.cancelAll()
            }
            business.requestSwitchConfig(homeId, MessageSwitchListener(continuation, this, homeId))
        }
    }

    /**
     * Maps null data and failures the same way as MessageListListener, typed for
     * MessageAllSwitchBean.
     */
    class MessageSwitchListener(
        private val continuation: CancellableContinuation<MessageAllSwitchBean>,
        private val model: MessageCenterModel,
        private val homeId: String)
        : Business.ResultListener<MessageAllSwitchBean> {

        override fun onFailure(response: BusinessResponse?, t: MessageAllSwitchBean?, error: String?) {
            handleFailure(response, t, error)
        }

        override fun onSuccess(response: BusinessResponse?, t: MessageAllSwitchBean?, error: String?) {
            handleSuccess(response, t, error)
        }

        fun handleSuccess(response: BusinessResponse?, data: MessageAllSwitchBean?, error: String?) {
            if (data == null) {
                continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: model.notDataStr))
            } else {
                continuation.resume(data)
            }
        }

        fun handleFailure(response: BusinessResponse?, t: MessageAllSwitchBean?, error: String?) {
            continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: ""))
        }
    }

    /**
     * Resumes with the Boolean that the request delivers for setting msgType to flag. A null
     * result throws rather than counting as false.
     */
    suspend fun updateSwitchConfig(homeId: String, msgType: Int, flag: Int): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val business = MessageBusiness()
            continuation.invokeOnCancellation {
                business.cancelAll()
            }
            business.updateSwitchConfig(homeId, msgType, flag, SwitchUpdateListener(continuation, this, homeId, msgType, flag))
        }
    }

    /**
     * Maps callbacks the same way as the other listeners; the fields beyond continuation and model
     * are only held.
     */
    class SwitchUpdateListener(
        private val continuation: CancellableContinuation<Boolean>,
        private val model: MessageCenterModel,
        private val homeId: String,
        private val msgType: Int,
        private val flag: Int)
        : Business.ResultListener<Boolean> {

        override fun onFailure(response: BusinessResponse?, t: Boolean?, error: String?) {
            handleFailure(response, t, error)
        }

        override fun onSuccess(response: BusinessResponse?, t: Boolean?, error: String?) {
            handleSuccess(response, t, error)
        }

        /**
         * A false result is still a success and resumes the caller with false; only null becomes
         * an exception.
         */
        fun handleSuccess(response: BusinessResponse?, data: Boolean?, error: String?) {
            if (data == null) {
                continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: model.notDataStr))
            } else {
                continuation.resume(data)
            }
        }

        fun handleFailure(response: BusinessResponse?, t: Boolean?, error: String?) {
            continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: ""))
        }
    }

    /**
     * Passes msgId, flag and msgTime unchanged to handleMessage, and maps the result exactly as
     * updateSwitchConfig does.
     */
    suspend fun markProcessed(homeId: String, msgId: Long, flag: Int, msgTime: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val business = MessageBusiness()
            continuation.invokeOnCancellation {
                business.cancelAll()
            }
            business.handleMessage(homeId, msgId, flag, msgTime, MarkProcessedListener(continuation, this, homeId, msgId, flag, msgTime))
        }
    }

    /**
     * Uses the same Boolean mapping as SwitchUpdateListener, so false reaches the caller as a
     * normal return value.
     */
    class MarkProcessedListener(
        private val continuation: CancellableContinuation<Boolean>,
        private val model: MessageCenterModel,
        private val homeId: String,
        private val msgId: Long,
        private val flag: Int,
        private val msgTime: String)
        : Business.ResultListener<Boolean> {

        override fun onFailure(response: BusinessResponse?, t: Boolean?, error: String?) {
            handleFailure(response, t, error)
        }

        override fun onSuccess(response: BusinessResponse?, t: Boolean?, error: String?) {
            handleSuccess(response, t, error)
        }

        fun handleSuccess(response: BusinessResponse?, data: Boolean?, error: String?) {
            if (data == null) {
                continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: model.notDataStr))
            } else {
                continuation.resume(data)
            }
        }

        fun handleFailure(response: BusinessResponse?, t: Boolean?, error: String?) {
            continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: ""))
        }
    }

    /**
     * Returns the unread counts for homeId and msgType; the caller never receives null, because
     * null data throws.
     */
    suspend fun queryUnreadCounts(homeId: String, msgType: Int): ArrayList<UnreadMsgCountBean> {
        return suspendCancellableCoroutine { continuation ->
            val business = MessageBusiness()
            continuation.invokeOnCancellation {
                business.cancelAll()
            }
            business.requestUnreadCounts(homeId, msgType, UnreadCountListener(continuation, this, homeId, msgType))
        }
    }

    /**
     * Differs from the other listeners only in how it handles an empty list on success.
     */
    class UnreadCountListener(
        private val continuation: CancellableContinuation<ArrayList<UnreadMsgCountBean>>,
        private val model: MessageCenterModel,
        private val homeId: String,
        private val msgType: Int)
        : Business.ResultListener<ArrayList<UnreadMsgCountBean>> {

        override fun onFailure(response: BusinessResponse?, t: ArrayList<UnreadMsgCountBean>?, error: String?) {
            handleFailure(response, t, error)
        }

        override fun onSuccess(response: BusinessResponse?, t: ArrayList<UnreadMsgCountBean>?, error: String?) {
            handleSuccess(response, t, error)
        }

        fun handleSuccess(response: BusinessResponse?, data: ArrayList<UnreadMsgCountBean>?, error: String?) {
            if (data == null) {
                continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: model.notDataStr))
            } else {
                // An empty response list is replaced by a new empty ArrayList, so a caller that
                // adds items later never changes the instance the response delivered. For example,
                // zero counts still resume successfully with size 0.
                if (data.isEmpty()) {
                    continuation.resume(ArrayList<UnreadMsgCountBean>())
                } else {
                    continuation.resume(data)
                }
            }
        }

        /**
         * As in the other listeners, a failure never carries a partial list back to the caller.
         */
        fun handleFailure(response: BusinessResponse?, t: ArrayList<UnreadMsgCountBean>?, error: String?) {
            continuation.resumeWithException(BusinessException(response?.errorCode ?: "", response?.errorMsg ?: ""))
        }
    }

    /**
     * Per-call businesses are not touched here; their requests stop only through the cancellation
     * handlers registered in each suspend method.
     */
    override fun onDestroy() {
        defaultBusiness.onDestroy()
    }

}
