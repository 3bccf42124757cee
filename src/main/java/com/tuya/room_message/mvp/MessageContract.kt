/*
 * Defines only the View side. The presenter calls the first name of each forwarding pair, and a
 * screen may override either name.
 */
package com.tuya.room_message.mvp

import com.tuya.room_message.bean.MessageAllSwitchBean
import com.tuya.room_message.bean.MsgItemWrapperBean
import com.tuya.room_message.bean.UnreadMsgCountBean

/**
 * What MessagePresenter reports to the message screens. The settings screen and the message list
 * each implement the part they show; the rest does nothing. Where the two name the same report
 * differently, the presenter's name hands on to the other.
 */
interface MessageContract {

    interface View {
        /** The store's switches, as loaded or after a change. */
        fun renderSwitches(all: MessageAllSwitchBean) {
            // A screen that overrides renderSwitches itself no longer gets onSwitchUpdated.
            onSwitchUpdated(all)
        }

        fun onSwitchUpdated(messageAllSwitchBean: MessageAllSwitchBean) {}

        /** A page of messages. */
        fun showMessages(messageWrapper: MsgItemWrapperBean) {
            onMsgItemLoaded(messageWrapper)
        }

        fun onMsgItemLoaded(msgItemWrapper: MsgItemWrapperBean) {}

        /** The unread messages per type and their total. */
        fun onUnreadCountsLoaded(total: Int, counts: ArrayList<UnreadMsgCountBean>) {
            // The total and the counts arrive together, and the default passes both on unchanged.
            onUnreadCountLoaded(total, counts)
        }

        fun onUnreadCountLoaded(total: Int, unreadCountList: ArrayList<UnreadMsgCountBean>) {}

        /** A switch was changed in the cloud: its new state. */
        fun onSwitchChanged(isOn: Boolean) {}

        /** A message was marked processed, or not. */
        fun onProcessDone(isSuccess: Boolean) {}

        /**
         * showLoading and hideLoading both take a flag and do nothing by default.
         */
        fun showLoading(show: Boolean) {}

        fun hideLoading(show: Boolean) {}

        /**
         * The only report without a body, so every implementing screen must handle errors.
         */
        fun showError(message: String)
    }
}
