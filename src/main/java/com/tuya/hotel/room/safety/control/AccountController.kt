/*
 * Groups the account-settings view contract with its presenter, which turns menu taps and switch
 * changes into navigation, dialogs and MFA updates. The presenter gives its handler to
 * AccountModel; message 100 reloads menus from the model and SET_MFA_UPDATE_FAILED shows the
 * failure text as a toast. For a password change it opens AccountVertifyActivity as an email or
 * phone account, depending on the username, or asks the user to bind an account when the username
 * is empty. MFA switch changes go to MfaSettingBusiness, and on success the switch is set without
 * firing events and the stored user setting is updated.
 */
package com.tuya.hotel.room.safety.control

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.widget.CompoundButton
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.tuya.hotel.room.safety.activity.AccountVertifyActivity
import com.tuya.hotel.room.safety.model.IAccountModel
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.ValidatorUtil
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.mvp.view.IView
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.SwitchButton
import java.util.regex.Pattern
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuyasmart.stencil.bean.MenuBean
import unnamed.AccountModel
import unnamed.CommonUtil
import unnamed.CountryCodeCache
import unnamed.ErrorReporter
import unnamed.MessageFactory
import unnamed.MfaSettingBusiness
import unnamed.PageIntent
import unnamed.R
import unnamed.Router
import unnamed.SecurityRouter

interface AccountController {

    interface IAccountView : IView {

        fun onLogout()

        fun showMenus(menus: List<MenuBean>)

        fun showToast(msg: String)

    }


    /**
     * activity must not be null, because init dereferences it with !! when it creates the model.
     */
    class AccountPresenter(activity: Activity?, private val view: IAccountView) : BasePresenter() {

        private val model: IAccountModel

        /**
         * Replaced by a new instance on every updateMfaSetting call.
         */
        private var business: MfaSettingBusiness? = null

        init {
            model = AccountModel(activity!!, mHandler)

        }

        /**
         * Always returns true, so every message counts as handled, including codes not matched
         * here.
         */
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                100 -> {
                    loadMenus()
                }

                SET_MFA_UPDATE_FAILED -> {
                    // Casts msg.obj to Result, so any message with this code must carry a Result
                    // object.
                    view.showToast((msg.obj as Result).error)
                }
            }

            return true
        }

        fun loadMenus() {
            model.getMenuBeans().also { view.showMenus(it) }
        }

        fun onMenuClick(activity: Activity, bean: MenuBean) {
            // A menu with an empty or null tag does nothing.
            if (TextUtils.isEmpty(bean.tag)) {
                return
            }
            // Fetched once for all branches; only the password and gestureSetting branches check
            // it and return early when no user is logged in.
            val user = TuyaHomeSdk.getUserInstance().user

            when (bean.tag) {
                "phoneNumber" -> {
                    SecurityRouter.bindPhoneIfNeeded(activity)
                }

                "email" ->
                    SecurityRouter.bindEmailIfNeeded(activity)

                "bindPhone" ->
                    SecurityRouter.bindPhoneIfNeeded(activity)

                "bindEmail" ->
                    SecurityRouter.bindEmailIfNeeded(activity)

                "password" -> {
                    if (user == null) return

                    // An email-shaped username takes the email path; any other non-empty username
                    // is treated as a phone number and passed through
                    // CommonUtil.getPhoneNumberFormMobile first; an empty one leads to the bind
                    // check.
                    if (!TextUtils.isEmpty(user.username) && ValidatorUtil.isEmail(user.username)) {
                        val email = user.username
                        val intent = Intent(activity, AccountVertifyActivity::class.java)
                        intent.putExtra("username", email)
                        intent.putExtra("countryCode", user.phoneCode)
                        intent.putExtra("mode", 2)
                        intent.putExtra("isPhoneType", false)
                        intent.putExtra("title", activity.getString(R.string.ty_input_validate_code))
                        activity.startActivity(intent)
                    } else if (!TextUtils.isEmpty(user.username)) {
                        val phone = CommonUtil.getPhoneNumberFormMobile(user.username)
                        val intent = Intent(activity, AccountVertifyActivity::class.java)
                        intent.putExtra("username", phone)
                        intent.putExtra("countryCode", user.phoneCode)
                        intent.putExtra("mode", 2)
                        intent.putExtra("isPhoneType", true)
                        intent.putExtra("title", activity.getString(R.string.ty_input_validate_code))
                        activity.startActivity(intent)
                    } else {
                        // user is not null here, which checkPhoneBinding relies on when it reads
                        // the user again with !!.
                        checkPhoneBinding(activity)
                    }

                }

                "logout" ->
                    view.onLogout()

                "gestureSetting" -> {
                    if (user == null) return
                    SecurityRouter.openCreateGesture(activity, "")
                }

                "gestureChange" -> {
                    SecurityRouter.openResetGesture(activity)
                }

                "close" -> {
                    val intent = PageIntent(activity, "log_off")
                    Router.open(intent)
                }

                "tag_account_local" -> {
                    val bundle = Bundle()
                    bundle.putBoolean("isPersonalSwitch", true)
                    // The route target comes from the menu bean's data, and the bundle marks the
                    // opened page with isPersonalSwitch.
                    Router.open(activity, bean.data.target, bundle)
                }
            }

        }

        /**
         * Only the gestureSwitch tag is handled locally; any other tag is treated as the MFA
         * switch, sending status 1 when checked and 0 when not.
         */
        fun onSwitchChanged(activity: Activity?, requestCode: Int, button: CompoundButton, isChecked: Boolean, tag: String) {

            when {
                GESTURE_SWITCH_TAG == tag -> {
                    // Turning off an enabled gesture password opens the check-gesture page with
                    // requestCode instead of writing the preference; every other case stores
                    // isChecked at once.
                    if (!isChecked && isGestureEnabled) {
                        SecurityRouter.openCheckGesture(activity, requestCode)
                    } else {
                        // Writes the same key that isGestureEnabled reads, so the next switch-off
                        // check sees this value.
                        PreferencesUtil.set("setting_gesture_password", isChecked)
                    }
                }
                isChecked -> {
                    updateMfaSetting(button, 1)
                }
                else -> {
                    updateMfaSetting(button, 0)
                }
            }

        }


        /**
         * Picks the bind dialog from a comma-separated list of country codes: with the list
         * "86,1", user code "1" gives the phone dialog and "44" gives the email dialog. An empty
         * or null list gives the phone dialog.
         */
        private fun checkPhoneBinding(context: Activity) {
            val user = TuyaHomeSdk.getUserInstance().getUser()

            val phoneCountryCodes = CountryCodeCache.getCountryCodes(context)
            val userCountryCode = user!!.getPhoneCode()

            if (!TextUtils.isEmpty(phoneCountryCodes)) {
                // Splitting with limit 0 drops trailing empty strings, so a trailing comma adds no
                // empty entry to the list.
                val phoneCodeList = Pattern.compile(",").split(phoneCountryCodes, 0).toList()

                // Listed country codes bind a phone number, all others bind an email
                if (phoneCodeList.contains(userCountryCode)) {
                    showBindPhoneDialog(context)
                } else {
                    showBindEmailDialog(context)
                }
            } else {
                showBindPhoneDialog(context)
            }
        }


        private fun showBindPhoneDialog(context: Activity) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    context.getString(R.string.ty_bind_phone_num),
                    context.getString(R.string.ty_not_bind_phone_num),
                    context.getString(R.string.ty_bind_phone_num_now),
                    context.getString(R.string.cancel), BindPhoneDialogListener(context))
        }

        fun showBindEmailDialog(context: Activity) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.ty_bind_email_first),
                    context.getString(R.string.ty_not_bind_emai_content),
                    context.getString(R.string.ty_bind_phone_num_now),
                    context.getString(R.string.cancel), BindEmailDialogListener(context))
        }

        /**
         * Confirm logs the bind event and opens phone binding; cancel only logs the cancel event.
         * BindEmailDialogListener does the same for email.
         */
        class BindPhoneDialogListener(private val activity: Activity) : FamilyDialogUtils.ConfirmAndCancelListener {
            override fun onConfirm() {
                // bind Phone
                ErrorReporter.onEvent(activity, "event_person_info_change_key_bind")
                SecurityRouter.bindPhoneIfNeeded(activity)
            }

            override fun onCancel() {
                ErrorReporter.onEvent(activity, "event_person_info_change_cancel")
            }
        }

        class BindEmailDialogListener(private val activity: Activity) : FamilyDialogUtils.ConfirmAndCancelListener {
            override fun onConfirm() {
                // bind email
                ErrorReporter.onEvent(activity, "event_person_info_change_key_bind")
                SecurityRouter.bindEmailIfNeeded(activity)
            }

            override fun onCancel() {
                ErrorReporter.onEvent(activity, "event_person_info_change_cancel")
            }
        }


        /**
         * Sends status (1 on, 0 off) to the server. A failure is posted to mHandler rather than
         * handled in the callback, so the toast comes from handleMessage.
         */
        fun updateMfaSetting(button: CompoundButton, status: Int) {
            // Captured before the request, so the success handler updates this user object rather
            // than reading the user again.
            val user = TuyaHomeSdk.getUserInstance().user

            business = MfaSettingBusiness()
            business!!.setMfaEnabled(object : Business.ResultListener<Boolean> {
                override fun onFailure(bizResponse: BusinessResponse, o: Boolean?, errorMessage: String) {

                    mHandler.sendMessage(MessageFactory.create(
                            SET_MFA_UPDATE_FAILED,
                            bizResponse.getErrorCode(), bizResponse.getErrorMsg()))
                }

                override fun onSuccess(bizResponse: BusinessResponse, o: Boolean?, errorMessage: String) {

                    // Sets the switch from status without firing a change event, so
                    // onSwitchChanged is not entered again; button must be a SwitchButton or the
                    // cast throws.
                    if (status == 1) {
                        (button as SwitchButton).setCheckedImmediatelyNoEvent(true)
                    } else {
                        (button as SwitchButton).setCheckedImmediatelyNoEvent(false)
                    }

                    if (user == null) return

                    val extras = user.extras
                    // Overwrites only an existing setting.mfa.personOpen entry, and nothing is
                    // saved if any level is missing. Example: status 0 turns
                    // {"mfa":{"personOpen":1}} into {"mfa":{"personOpen":0}} before saveUser.
                    if (extras.containsKey("setting")) {
                        try {

                            val settingObject = JSON.parseObject(extras["setting"].toString())
                            if (settingObject.getJSONObject("mfa") != null) {
                                val mfaObject = settingObject.getJSONObject("mfa")
                                if (mfaObject.get("personOpen") != null) {
                                    mfaObject["personOpen"] = status

                                    settingObject["mfa"] = mfaObject
                                    extras["setting"] = settingObject
                                    user.extras = extras
                                    TuyaHomeSdk.getUserInstance().saveUser(user)
                                }
                            }
                        } catch (e: JSONException) {
                            // A setting that cannot be parsed is only printed, and the stored user
                            // stays unchanged.
                            e.printStackTrace()
                        }

                    }
                }
            }, status)


        }


        companion object {

            /**
             * onSwitchChanged compares the tag with this value to tell the gesture switch from the
             * MFA switch.
             */
            private const val GESTURE_SWITCH_TAG = "gestureSwitch"

            /**
             * Whether the gesture password is turned on.
             */
            val isGestureEnabled: Boolean
                get() = PreferencesUtil.getBoolean("setting_gesture_password")
            /**
             * Message code of a failed MFA update; handleMessage shows its Result as a toast.
             */
            private val SET_MFA_UPDATE_FAILED = 110
        }

    }
}
