/*
 * Shows push-notification switches for the current store's project: one master switch and three
 * per-type switches. onCreate reads the project id through the store helper, launches a load of
 * all switch states, then wires each switch to send its new state. renderSwitches applies loaded
 * states to the switches and child panel. onDestroy clears the helper's current store.
 */
package com.tuya.room_message.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.room_message.bean.MessageAllSwitchBean
import com.tuya.room_message.bean.MsgItemWrapperBean
import com.tuya.room_message.bean.UnreadMsgCountBean
import com.tuya.room_message.mvp.MessageContract
import com.tuya.smart.uispecs.component.SwitchButton
import kotlinx.coroutines.launch
import unnamed.CoroutineActivity
import unnamed.MessagePresenter
import unnamed.R
import unnamed.ServiceManager

class MessageSettingActivity : CoroutineActivity(), MessageContract.View {

    /**
     * Built on first use of presenter; both constructor arguments are this activity.
     */
    private val presenterLazy = lazy { MessagePresenter(this, this) }

    /**
     * The cast to HotelHelperService throws if the service lookup returns null or another type.
     */
    private val storeHelperLazy = lazy {
        (ServiceManager.getInstance().getService(HotelHelperService::class.java.name) as HotelHelperService)
            .getStoreHelper(this)
    }

    /**
     * Stays empty when there is no current store, and is still sent to the presenter.
     */
    private var projectId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msg_activity_message_setting)
        initView()
        setTitle(R.string.ty_message_push_title)
        initData()
        // Set before the load and before any listener is attached, so each presenter call uses
        // this project; a null store or projectId yields an empty string.
        val storeBean = storeHelper.getCurrentStore()
        projectId = storeBean?.projectId ?: ""

        launch {
            presenter.loadAllSwitch(projectId)
        }
        // message types: 0 all pushes, 2 service, 3 room state, 7 warning
        findViewById<SwitchButton>(R.id.sb_message_all_check).setOnCheckedChangeListener { buttonView, isChecked ->
            ViewTrackerAgent.onCheckedChanged(buttonView, isChecked)
            // The child panel's visibility changes only after updateSwitch returns, in the same
            // coroutine.
            launch {
                // Turning the master off sends (projectId, 0, 0) and then hides
                // ll_msgSettingChild; turning it on sends (projectId, 0, 1) and shows it.
                presenter.updateSwitch(projectId, 0, if (isChecked) 1 else 0)
                findViewById<LinearLayout>(R.id.ll_msgSettingChild).visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }

        findViewById<SwitchButton>(R.id.sb_message_service_check).setOnCheckedChangeListener { buttonView, isChecked ->
            ViewTrackerAgent.onCheckedChanged(buttonView, isChecked)
            launch {
                presenter.updateSwitch(projectId, 2, if (isChecked) 1 else 0)
            }
        }
        findViewById<SwitchButton>(R.id.sb_message_roomstate_check).setOnCheckedChangeListener { buttonView, isChecked ->
            ViewTrackerAgent.onCheckedChanged(buttonView, isChecked)
            launch {
                presenter.updateSwitch(projectId, 3, if (isChecked) 1 else 0)
            }
        }

        findViewById<SwitchButton>(R.id.sb_message_warning_check).setOnCheckedChangeListener { buttonView, isChecked ->
            ViewTrackerAgent.onCheckedChanged(buttonView, isChecked)
            launch {
                presenter.updateSwitch(projectId, 7, if (isChecked) 1 else 0)
            }
        }


    }

    override fun onUnreadCountLoaded(total: Int, unreadCountList: ArrayList<UnreadMsgCountBean>) {
    }

    override fun onMsgItemLoaded(msgItemWrapper: MsgItemWrapperBean) {

    }

    override fun showError(message: String) {
    }

    override fun showLoading(show: Boolean) {
    }

    override fun hideLoading(show: Boolean) {
    }

    override fun renderSwitches(all: MessageAllSwitchBean) {
        // Only a status of 1 counts as on; 0 or any other value turns the master off and hides the
        // child panel.
        findViewById<SwitchButton>(R.id.sb_message_all_check).isChecked = all.allPushStatus == 1
        findViewById<LinearLayout>(R.id.ll_msgSettingChild).visibility = if (all.allPushStatus == 1) View.VISIBLE else View.GONE

        // A null list is treated as empty, which leaves the three child switches unchanged.
        for (i in all.msgTypeList ?: arrayListOf()) {
            // Types other than 2, 3 and 7 match no branch and are ignored.
            when (i.msgType) {
                3 -> findViewById<SwitchButton>(R.id.sb_message_roomstate_check).isChecked = i.appSendStatus == 1
                2 -> findViewById<SwitchButton>(R.id.sb_message_service_check).isChecked = i.appSendStatus == 1
                7 -> findViewById<SwitchButton>(R.id.sb_message_warning_check).isChecked = i.appSendStatus == 1
            }

        }

    }

    companion object Launcher {
        /**
         * Opens this screen from any Context with a plain explicit intent and no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MessageSettingActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the store selection that projectId was read from in onCreate.
        storeHelper.clearCurrentStore()
    }

    /**
     * Both properties delegate to the lazies above, so the service lookup and presenter
     * construction run on first access, in onCreate.
     */
    private val storeHelper by storeHelperLazy
    val presenter by presenterLazy
}
