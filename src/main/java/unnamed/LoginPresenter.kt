/*
 * Runs a login screen: it holds the chosen country, opens the country list under request code 1,
 * and logs in through the login use case with the current dialing code. The login callback posts
 * 15 on success or 16 with code and error. handleMessage turns 15 into opening home and 16 into a
 * failure shown by the view. Messages 101 and 103 must carry a Result whose obj is a
 * CommonConfigBean; they open the privacy or service-agreement page. Messages 102 and 104 only
 * hide loading.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import com.tuya.hotel.room.login.activity.AccountInputActivity
import com.tuya.hotel.room.login.activity.CountryListActivity
import com.tuya.hotel.room.login.utils.CountryUtils
import com.tuya.hotel.room.login.view.ILoginView
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.login.sdk.usecase.ITuyaLoginUseCase
import java.io.Serializable

class LoginPresenter : BasePresenter {



    private val loginView: ILoginView
    private val activity: Activity
    private var countryName: String? = null
    private var countryCode: String? = null
    private var countryFlagUrl: String? = null
    private var loginUseCase: ITuyaLoginUseCase

    companion object {}

    constructor(context: Context, view: ILoginView) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = context as Activity
        this.loginView = view
        // The use case is fetched once here and reused for every login call.
        loginUseCase = UseCaseFactory.getInstance(activity).getLoginUseCase()
        initCountry()
    }

    private fun initCountry() {
        val data = CountryUtils.getCountryData(activity)
        this.countryName = data.countryName
        this.countryCode = data.countryCode
        this.countryFlagUrl = data.countryFlagUrl
        loginView.setCountryInfo(this.countryName, this.countryCode, this.countryFlagUrl, true)
    }

    fun openCountryList() {
        val intent = Intent(activity, CountryListActivity::class.java)
        intent.putExtra("countryCode", countryCode)
        activity.startActivityForResult(intent, 1)
    }

    /**
     * Only request code 1 with RESULT_OK and non-null data updates the country; any other result
     * leaves the selection unchanged.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK
                && data != null) {
            this.countryName = data.getStringExtra("COUNTRY_NAME")
            this.countryCode = data.getStringExtra("PHONE_CODE")
            this.countryFlagUrl = data.getStringExtra("flag_url")
            loginView.setCountryInfo(this.countryName, this.countryCode, this.countryFlagUrl, false)
        }

    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Runs onLoginDone, then passes handleResult a null Result, then opens home; the view
            // must accept a null result for code 15.
            15 -> {
                onLoginDone()
                loginView.handleResult(msg.what, null)
                SdkInitHelper.openHome(activity)
            }
            16 -> {
                loginView.onLoginFailed()
                loginView.handleResult(msg.what, msg.obj as Result)
            }
            102, 104 -> loginView.hideLoading()
            // Codes 101 and 103 share one layout: hide loading, unwrap the CommonConfigBean, open
            // a page. 101 uses bean.privacy and 103 uses bean.service_url. A message without that
            // nesting throws on either cast.
            101 -> {
                val resultBean = msg.obj as Result
                val bean = resultBean.obj as CommonConfigBean
                loginView.hideLoading()
                openWebPage(bean.privacy, activity.getString(R.string.privacy))
            }
            103 -> {
                loginView.hideLoading()
                val resultBean = msg.obj as Result
                val bean = resultBean.obj as CommonConfigBean
                openWebPage(bean.service_url, activity.getString(R.string.service_agreement))
            }
        }
        return super.handleMessage(msg)
    }

    fun login(userName: String?, pwd: String?, loginByPwd: Int) {
        loginView.onLoginStart()
        // The dialing code is this presenter's countryCode field, so a country picked through
        // onActivityResult takes effect on the next login.
        loginUseCase.login(countryCode, userName, pwd, "", loginCallback)
    }

    private val loginCallback = object : ILoginCallback {
        override fun onSuccess(user: User) {
            // Message 15 is posted before the unit is set. tempUnit 1 selects the Celsius sign, 2
            // the Fahrenheit sign, and any other value leaves the unit unchanged.
            mHandler.sendEmptyMessage(15)
            if (user.tempUnit == 1) {
                TempUnitSetter.setTempUnit("\u2103")
            } else if (user.tempUnit == 2) {
                TempUnitSetter.setTempUnit("\u2109")
            }
        }

        override fun onError(code: String, error: String) {
            val message = MessageFactory.create(16, code, error)
            mHandler.sendMessage(message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun openWebPage(url: String?, title: String?) {
        val bundle = Bundle()
        bundle.putString("Title", title)
        // The page title travels under "Title", and "Login" is always false from this presenter.
        bundle.putBoolean("Login", false)
        Router.open(activity, url, bundle)
    }

    fun openAccountInput(phoneMap: Map<String, *>?) {
        val intent = Intent(activity, AccountInputActivity::class.java)
        // A null map goes through as a null extra; a non-null map that is not Serializable throws
        // ClassCastException here.
        intent.putExtra("obj", phoneMap as Serializable?)
        ActivityNavigator.start(activity, intent, 0, false)
    }

    private fun onLoginDone() {
    }

}
