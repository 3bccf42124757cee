package unnamed

import android.content.Context
import com.tuya.room_message.mvp.MessageContract

/**
 * Runs the message screens' requests through MessageCenterModel, in the caller's coroutine, and
 * reports the results or the cloud's error message to the view.
 */
class MessagePresenter(context: Context, private val view: MessageContract.View) {

    private val model = MessageCenterModel(context)

    suspend fun loadAllSwitch(projectId: String) {
        view.showLoading(true)
        try {
            view.renderSwitches(model.queryAllSwitch(projectId))
        } catch (e: BusinessException) {
            view.showError(e.errorMsg)
        } finally {
            // Runs on success and on error, so the loading state never stays on after this call.
            view.hideLoading(false)
        }
    }

    /**
     * Sets the push switch of msgType (0 all pushes) to flag (1 on, 0 off).
     */
    suspend fun updateSwitch(projectId: String, msgType: Int, flag: Int) {
        try {
            // A false result from the model goes unreported, as neither success nor error.
            if (model.updateSwitchConfig(projectId, msgType, flag)) {
                view.onSwitchChanged(flag == 1)
            }
        } catch (e: BusinessException) {
            view.showError(e.errorMsg)
        }
    }

    /**
     * Page pageNum (from 1) of pageSize messages of msgType, then the unread counts of every type.
     */
    suspend fun loadMessageItem(projectId: String, msgType: Int, pageNum: Int, pageSize: Int) {
        try {
            // Offset is (pageNum - 1) * pageSize: page 1 gives 0, and page 3 of 20 gives 40.
            view.showMessages(model.queryMessages(projectId, msgType, (pageNum - 1) * pageSize, pageSize))
            // Counts for every type (0) are asked for only after the page arrives, so a failed
            // page skips them. Example: counts of 2 and 3 give a total of 5.
            val counts = model.queryUnreadCounts(projectId, 0)
            view.onUnreadCountsLoaded(counts.sumOf { it.unreadCount }, counts)
        } catch (e: BusinessException) {
            view.showError(e.errorMsg)
        }
    }

    /**
     * Marks the message processed, now.
     */
    suspend fun markProcessed(projectId: String, msgId: Long) {
        try {
            view.onProcessDone(model.markProcessed(projectId, msgId, 1, System.currentTimeMillis().toString()))
        } catch (e: BusinessException) {
            view.showError(e.errorMsg)
        }
    }
}
