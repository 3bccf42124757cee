/*
 * Runs an account-entry screen: it holds the chosen country (name, dialing code, flag URL), shows
 * it on the view, and asks for verification codes along three request paths. The country starts
 * either from CountryUtils' stored data or from constructor arguments. It is replaced when the
 * country list screen returns through onActivityResult. Each code request's callback posts message
 * 12 to mHandler on success, or 13 with error code and text on failure. handleMessage then ends
 * loading and either opens code input or passes the Result to the view. onDestroy releases the
 * UserBusiness instance.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.tuya.hotel.room.login.activity.CountryListActivity
import com.tuya.hotel.room.login.utils.CountryUtils
import com.tuya.hotel.room.login.view.IAccountInputView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback

class AccountInputPresenter : BasePresenter {

    private val accountView: IAccountInputView
    /**
     * Both constructors create this, so it is non-null for the presenter's life; onDestroy still
     * checks for null before releasing it.
     */
    private var accountUseCase: UserBusiness? = null
    private val activity: Activity
    /**
     * These three fields are the presenter's copy of the selection: openCountryList sends
     * countryCode out, and each accepted country result overwrites all three together.
     */
    private var countryName: String? = null
    private var countryCode: String? = null
    private var countryFlagUrl: String? = null
    private val resultListener = CodeResultListener()


    companion object {
        const val TAG = "AccountInputPresenter"
        // 0x3e6 is 998 in decimal; only this code is used to launch the country list, but
        // onActivityResult treats REQUEST_CODE_COUNTRY2 results the same way.
        const val REQUEST_CODE_COUNTRY = 0x3e6
        const val REQUEST_CODE_COUNTRY2 = 1
    }

    /**
     * The last argument to setCountryInfo is true here and in the second constructor, but false
     * when a country comes back from the list.
     */
    private fun loadDefaultCountry() {
        val data = CountryUtils.getCountryData(activity)
        this.countryName = data.countryName
        this.countryCode = data.countryCode
        this.countryFlagUrl = data.countryFlagUrl

        accountView.setCountryInfo(this.countryName, this.countryCode, this.countryFlagUrl, true)
        L.i(TAG, this.countryCode)

    }

    constructor(callbackActivity: Activity, view: IAccountInputView) {
        activity = callbackActivity
        this.accountView = view
        loadDefaultCountry()
        accountUseCase = UserBusiness()
    }

    /**
     * No flag URL is supplied on this path, so the view gets null for the flag until the user
     * picks a country from the list.
     */
    constructor(callbackActivity: Activity, view: IAccountInputView, countryCode: String?, countryName: String?) {
        activity = callbackActivity
        this.accountView = view
        accountView.setCountryInfo(countryName, countryCode, null, true)
        accountUseCase = UserBusiness()
        this.countryCode = countryCode
        this.countryName = countryName
    }

    fun openCountryList() {
        val intent = Intent(activity, CountryListActivity::class.java)
        intent.putExtra("countryCode", countryCode)
        // The chosen country returns through onActivityResult under this request code.
        activity.startActivityForResult(intent, REQUEST_CODE_COUNTRY)
    }

    /**
     * For either country code, a result without data or without RESULT_OK leaves all three fields
     * unchanged. Unknown request codes are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        L.d(TAG, "onActivityResult $requestCode   $resultCode")
        when (requestCode) {
            REQUEST_CODE_COUNTRY -> {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    this.countryName = data.getStringExtra("COUNTRY_NAME")
                    this.countryCode = data.getStringExtra("PHONE_CODE")
                    this.countryFlagUrl = data.getStringExtra("flag_url")
                    accountView.setCountryInfo(countryName, countryCode, countryFlagUrl, false)
                }

            }
            REQUEST_CODE_COUNTRY2 -> {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    this.countryName = data.getStringExtra("COUNTRY_NAME")
                    this.countryCode = data.getStringExtra("PHONE_CODE")
                    this.countryFlagUrl = data.getStringExtra("flag_url")
                    accountView.setCountryInfo(countryName, countryCode, countryFlagUrl, false)
                }


            }

            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val resultIntent = Intent()
                    // The phone and country code returned to the caller come from the view's
                    // current input, not from this presenter's countryCode field.
                    resultIntent.putExtra("phone",accountView.getAccount())
                    resultIntent.putExtra("country_code",accountView.getCountryCode())
                    activity.setResult(Activity.RESULT_OK,resultIntent)
                    ActivityNavigator.back(activity,1)
                }
            }

            999 -> {
                if (resultCode == Activity.RESULT_OK) {
                    activity.finish()
                }
            }
        }

    }

    /**
     * Only type 3 maps to send type 2; every other type, for example 1, sends -1. Unlike the other
     * two request paths, this one does not switch loading on first.
     */
    fun sendVerifyCode(countryCode: String? , userName :String? ,type : Int){
        val sendType = if (type == 3) 2 else -1
        UseCaseFactory.getInstance(activity).getSendVerifyCodeUseCase().sendVerifyCode(
            userName,"",countryCode,sendType,
            object :Business.ResultListener<String>{
                override fun onSuccess(bizResp: BusinessResponse?, t: String?, s: String?) {
                    val message = MessageFactory.create(12)

                    mHandler.sendMessage(message)
                }

                override fun onFailure(bizResp: BusinessResponse?, t: String?, s: String?) {

                    // If the response or its errorMsg is null or empty, the failure message falls
                    // back to the tysh_not_hotel_user string.
                    val msg = if (TextUtils.isEmpty(bizResp?.errorMsg)) activity.getString(R.string.tysh_not_hotel_user) else bizResp?.errorMsg

                    val message: Message = MessageFactory.create(13,bizResp?.errorCode,msg)

                    mHandler.sendMessage(message)
                }

            }
        )

    }

    /**
     * Follows the same 12/13 message protocol as the inline listeners, and also logs the
     * response's error text on each outcome.
     */
    inner class CodeResultListener : Business.ResultListener<String> {
        override fun onSuccess(bizResp: BusinessResponse, t: String?, s: String) {
            L.i(TAG, "onSuccess:" + bizResp.errorMsg)
            val message = MessageFactory.create(12)
            mHandler.sendMessage(message)
        }

        override fun onFailure(bizResp: BusinessResponse, t: String?, s: String) {
            L.i(TAG, "codeGetListene " + bizResp.errorMsg + "   " + bizResp.errorCode)
            val message = MessageFactory.create(13, bizResp.errorCode,
                    bizResp.errorMsg)
            mHandler.sendMessage(message)
        }
    }


    fun sendBindVerifyCode( countryCode: String?, phone: String?) {

        // The button shows its loading state while the request runs; handleMessage ends it when
        // either reply arrives.
        accountView.setLoading(true)

        // Success posts a bare 12. Failure wraps the SDK's code and error strings into a 13
        // message, which handleMessage casts to Result.
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, phone, object : IResultCallback {
            override fun onSuccess() {
                mHandler.sendEmptyMessage(12)
            }

            override fun onError(code: String, error: String) {
                val message = MessageFactory.create(13, code, error)
                mHandler.sendMessage(message)
            }
        })
    }

    fun requestAccountVerifyCode(account: String?, countryCode: String?) {
        accountView.setLoading(true)
        // A successful reply posts 12 whatever the Boolean payload is, so handleMessage opens code
        // input even when that value is false or null.
        accountUseCase!!.sendEmailBindCode(account, countryCode, object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse, bool: Boolean?, error: String) {
                mHandler.sendEmptyMessage(12)
            }

            override fun onFailure(businessResponse: BusinessResponse, bool: Boolean?, error: String) {
                val message = MessageFactory.create(13, businessResponse.errorCode, businessResponse.errorMsg)
                mHandler.sendMessage(message)
            }
        })

    }

    /**
     * Every message ends the button's loading state, not only 12 and 13. A 13 message must carry a Result in
     * obj, or the cast throws.
     */
    override fun handleMessage(msg: Message): Boolean {

        accountView.setLoading(false)

        when (msg.what) {
            12 -> accountView.openVerificationCodeInput()
            13 -> accountView.handleResult(msg.what, msg.obj as Result)
        }

        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (accountUseCase != null) {
            accountUseCase!!.onDestroy()
        }
    }
}
