/*
 * Shows the personal tab: a header with the company and masked user name, entries that open routed
 * pages, and logout. onViewCreated wires the views, sets entry visibility from the user's roles,
 * and binds user info. It fetches the info from the server when preferences lack it. The fragment
 * stays on the SDK event bus from onCreate to onDestroy, so a UserRoleChangeModel re-runs the role
 * check. Logout goes through a confirm dialog, then a server logout, then local cleanup of the
 * session and the three hotel preference keys.
 */
package com.tuya.hotel.room.personal.fragment.tab

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.base.BaseHotelFragment
import com.tuya.hotel.room.login.sdk.bean.HotelUserInfo
import com.tuya.hotel.room.personal.event.RefreshUserEvent
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.MicroContext
import unnamed.PageIntent
import unnamed.R
import unnamed.Router
import unnamed.SessionCleaner
import unnamed.ToastUtils
import unnamed.UseCaseFactory
import unnamed.UserRoleChangeModel
import unnamed.isEmail
import unnamed.toPrivacyEmail
import unnamed.toPrivacyPhone

/**
 * <p>个人视图Fragment</p>
 */
class UserFragment : BaseHotelFragment(), RefreshUserEvent {
    /**
     * These entries are kept as fields because a role change can re-run updateEntryVisibility
     * after the view is built.
     */
    private var housingManageLayout: RelativeLayout? = null
    private var checkinManagerLayout: RelativeLayout? = null

    companion object {
        @JvmStatic
        fun newInstance(): UserFragment {
            return UserFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Register EventBus to refresh the entries when the user role changes
        TuyaSmartSdk.getEventBus().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.personal_fragment_user, container, false)
    }

    override fun getPageName(): String = UserFragment::class.java.simpleName

    /**
     * The layouts must be found before updateEntryVisibility runs. It reaches them only through
     * safe calls and would skip them while they are null.
     */
    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        housingManageLayout = contentView.findViewById(R.id.rl_housing_manage)
        checkinManagerLayout = contentView.findViewById(R.id.rl_checkin_manager)
        updateEntryVisibility()

        // Each entry reports the click to ViewTrackerAgent, then opens a page by route name
        // through Router.
        housingManageLayout!!.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            PageIntent(activity, "hotel_room_listings").let {
                Router.open(it)
            }
        }
        contentView.findViewById<RelativeLayout>(R.id.rl_about)!!.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            PageIntent(activity, "about").let {
                Router.open(it)
            }
        }
        contentView.findViewById<ConstraintLayout>(R.id.cl_User)!!.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            PageIntent(activity, "account_and_safety").let {
                Router.open(it)
            }
        }
        checkinManagerLayout!!.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            PageIntent(activity, "state_checkin_manager").let {
                Router.open(it)
            }
        }

        contentView.findViewById<RelativeLayout>(R.id.rl_logout)!!.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            showLogoutDialog()
        }

        bindUserInfo(contentView)
    }

    /**
     * Reads the cached company and user name. An email name is masked with toPrivacyEmail and any
     * other name with toPrivacyPhone. The cached pair is shown only when both values are
     * non-empty. A null username gives a null masked name, so it counts as missing and triggers a
     * server fetch. With no activity attached, the fetch is skipped and the header keeps its
     * layout text.
     */
    private fun bindUserInfo(contentView: View) {
        val enterpriseName = PreferencesUtil.getString("hotelNickName")
        val username = PreferencesUtil.getString("hotelUserName")
        val formatUserName =
            if (username?.isEmail() == true) username.toPrivacyEmail() else username?.toPrivacyPhone()
        if (!TextUtils.isEmpty(enterpriseName) && !TextUtils.isEmpty(formatUserName)) {
            contentView.findViewById<TextView>(R.id.tvCompany)!!.text = enterpriseName
            contentView.findViewById<TextView>(R.id.tvName)!!.text = formatUserName
        } else {
            // Nothing cached yet, load the user info from the server
            getActivity()?.let {
                UseCaseFactory.getInstance(it).getLoginUseCase().getHotelUserInfo(UserInfoCallback(contentView))
            }
        }
    }

    /**
     * Nested rather than inner, so it holds only the content view and no reference to the
     * fragment.
     */
    class UserInfoCallback(private val contentView: View) : ITuyaResultCallback<HotelUserInfo> {

        override fun onSuccess(result: HotelUserInfo?) {
            applyUserInfo(result)
        }

        fun applyUserInfo(userInfo: HotelUserInfo?) {
            // Stores the unmasked username and shows it masked, as bindUserInfo does on the next
            // read from preferences.
            PreferencesUtil.set("hotelNickName", userInfo?.enterpriseName)
            PreferencesUtil.set("hotelUserName", userInfo?.username)
            // A null userInfo empties both texts, because setText receives null.
            contentView.findViewById<TextView>(R.id.tvCompany)!!.text = userInfo?.enterpriseName
            contentView.findViewById<TextView>(R.id.tvName)!!.text =
                userInfo?.username?.let { if (it.isEmail()) it.toPrivacyEmail() else it.toPrivacyPhone() }
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            // A null message becomes empty toast text.
            ToastUtils.show(contentView.context, errorMessage ?: "")
        }
    }

    private fun showLogoutDialog() {
        // The dialog has an empty title; the message and button labels come from string resources.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            activity,
            "",
            getString(R.string.personal_logout_tip),
            getString(R.string.personal_confirm),
            getString(R.string.personal_cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                // Confirming starts the server-side session check. Cancelling through onCancel() does
                // nothing.
                override fun onConfirm() {
                    validateUserSession()
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Asks the login use case to log out the current uid and sid on the server. Local cleanup in
     * logoutUser runs only on success, and an error only shows its message. With no SDK user or no
     * attached activity, nothing happens.
     */
    private fun validateUserSession() {
        val user = TuyaHomeSdk.getUserInstance().getUser()
        if (user != null) {
            activity?.let {
                UseCaseFactory.getInstance(it).getLoginUseCase()
                    .logout(user.getUid(), user.getSid(), object : ITuyaResultCallback<String> {
                        override fun onSuccess(result: String?) {
                            logoutUser()
                        }

                        override fun onError(errorCode: String?, errorMessage: String?) {
                            showToast3(errorMessage ?: "")
                        }

                    })
            }
        }
    }

    /**
     * SessionCleaner runs first, then the three hotel keys are blanked so a later bindUserInfo
     * finds nothing cached and fetches again. If the login event service is registered, it then
     * clears its session and is notified with this activity and no extras. If it is not, the local
     * cleanup still stands.
     */
    private fun logoutUser() {
        SessionCleaner.clear()
        PreferencesUtil.set("hotelUser", "")
        PreferencesUtil.set("hotelNickName", "")
        PreferencesUtil.set("hotelUserName", "")
        (MicroContext.getServiceManager().getService(AbsLoginEventService::class.java.name) as AbsLoginEventService?)?.run {
            clearSession()
            notifyLoginWithExtras(activity, null)
        }
    }

    /**
     * The housing entry shows only when the user has both hotel_room_manage and
     * hotel_device_manage. The check-in entry shows when the user has hotel_checkin_order_group.
     * Running on the UI thread lets both onEvent and onViewCreated call this. Without a registered
     * HotelHelperService, both entries keep their current visibility.
     */
    private fun updateEntryVisibility() {
        activity?.runOnUiThread {
            val hotelService =
                MicroContext.getServiceManager().getService(HotelHelperService::class.java.name) as HotelHelperService?
            hotelService?.let {
                if (it.getUserRoleHelper(requireContext())
                        .hasRole("hotel_room_manage") && it.getUserRoleHelper(
                        requireContext()
                    ).hasRole(
                        "hotel_device_manage"
                    )
                ) {
                    housingManageLayout?.visibility = View.VISIBLE
                } else {
                    housingManageLayout?.visibility = View.GONE
                }
                if (it.getUserRoleHelper(requireContext())
                        .hasRole("hotel_checkin_order_group")
                ) {
                    checkinManagerLayout?.visibility = View.VISIBLE
                } else {
                    checkinManagerLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Handles role changes posted on the bus, such as the one PersonalApp posts.
     */
    override fun onEvent(event: UserRoleChangeModel) {
        updateEntryVisibility()
    }

    /**
     * Undoes the registration from onCreate. The bus therefore holds the fragment for its whole
     * life, even while it has no view.
     */
    override fun onDestroy() {
        super.onDestroy()
        TuyaSmartSdk.getEventBus().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
