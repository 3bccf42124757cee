package unnamed

import com.tuya.room_message.bean.MessageAllSwitchBean
import com.tuya.room_message.bean.MsgItemWrapperBean
import com.tuya.room_message.bean.UnreadMsgCountBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

/**
 * 消息中心请求: a store's messages, their unread counts and push switches (homeId is the store's
 * projectId).
 */
class MessageBusiness : Business() {

    /**
     * 拉取消息列表: limit messages of one type from offset, newest first
     */
    fun requestMsgList(homeId: String, msgType: Int, offset: Int, limit: Int, listener: ResultListener<MsgItemWrapperBean>) {
        val params = ApiParams("tuya.industry.hotel.app.msg.list", "1.0")
        // Marks the request as needing the user's session, as every request here does.
        params.isSessionRequire = true
        params.putPostData("projectId", homeId)
        params.putPostData("msgType", msgType)
        // offset counts messages skipped, not pages.
        params.putPostData("offset", offset)
        params.putPostData("limit", limit)
        // The reply is parsed into one MsgItemWrapperBean.
        asyncRequest(params, MsgItemWrapperBean::class.java, listener)
    }

    /**
     * 拉取推送开关
     */
    fun requestSwitchConfig(homeId: String, listener: ResultListener<MessageAllSwitchBean>) {
        val params = ApiParams("tuya.industry.hotel.app.msg.switch.get", "1.0")
        params.isSessionRequire = true
        params.putPostData("projectId", homeId)
        asyncRequest(params, MessageAllSwitchBean::class.java, listener)
    }

    /**
     * 修改推送开关: msgType 0 is all pushes; flag 1 on, 0 off
     */
    fun updateSwitchConfig(homeId: String, msgType: Int, flag: Int, listener: ResultListener<Boolean>) {
        val params = ApiParams("tuya.industry.hotel.app.msg.switch.update", "1.0")
        params.isSessionRequire = true
        params.putPostData("projectId", homeId)
        params.putPostData("msgType", msgType)
        params.putPostData("flag", flag)
        // Only success or failure comes back, as a Boolean.
        asyncRequestBoolean(params, listener)
    }

    /**
     * 处理消息: flag 1 marks it processed, at msgTime
     */
    fun handleMessage(homeId: String, msgId: Long, flag: Int, msgTime: String, listener: ResultListener<Boolean>) {
        val params = ApiParams("tuya.industry.hotel.app.msg.handle", "1.0")
        params.isSessionRequire = true
        params.putPostData("projectId", homeId)
        params.putPostData("msgId", msgId)
        params.putPostData("flag", flag)
        // msgTime is sent as the caller's string; MessagePresenter sends the current time in
        // milliseconds.
        params.putPostData("msgTime", msgTime)
        asyncRequestBoolean(params, listener)
    }

    /**
     * 未读消息数: one count per type, or only msgType's (0 is every type)
     */
    fun requestUnreadCounts(homeId: String, msgType: Int, listener: ResultListener<ArrayList<UnreadMsgCountBean>>) {
        val params = ApiParams("tuya.industry.hotel.app.msg.unread.count", "1.0")
        params.isSessionRequire = true
        params.putPostData("projectId", homeId)
        params.putPostData("msgType", msgType)
        // The reply is parsed as a list of UnreadMsgCountBean, one per type when msgType is 0.
        asyncArrayList(params, UnreadMsgCountBean::class.java, listener)
    }
}
