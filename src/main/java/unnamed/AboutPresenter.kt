/*
 * Opens the privacy policy or the service agreement in a web page titled from string resources.
 * Each show method shows loading, asks the URL use case for the common config, then either hides
 * loading and routes to the matching URL in the result or hides loading and shows the error text.
 * Both flows go through openWebPage, which hands the URL and a bundle to Router.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import com.tuya.hotel.room.safety.contract.AboutContract
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean

class AboutPresenter(val mContext: Context, val mView: AboutContract.IAboutView)
    : BasePresenter(){

    fun showPrivacyPolicy(url: String?) {
        mView.showLoading()
        val iTuyaConfigUseCase = UseCaseFactory.getInstance(mContext).getUrlUseCase()
        // The url argument is not read; the address comes from the privacy field of the fetched
        // config.
        iTuyaConfigUseCase.fetchConfigUrl("", object : ICommonConfigCallback {
            override fun onSuccess(data: CommonConfigBean?) {
                // Loading is hidden and the page opened only when the config is non-null.
                data?.let {
                    mView.hideLoading()
                    openWebPage(it.privacy, mContext.getString(R.string.privacy) )
                }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                mView.hideLoading()
                mView.showText(errorMsg ?: "")
            }
        })
    }

    fun showServiceAgreement(url: String?) {
        mView.showLoading()
        val iTuyaConfigUseCase = UseCaseFactory.getInstance(mContext).getUrlUseCase()
        // Same flow as showPrivacyPolicy, but it opens the service_url field under the service
        // agreement title.
        iTuyaConfigUseCase.fetchConfigUrl("", object : ICommonConfigCallback {
            override fun onSuccess(data: CommonConfigBean?) {
                data?.let {
                    mView.hideLoading()
                    openWebPage(it.service_url, mContext.getString(R.string.service_agreement) )
                }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                mView.hideLoading()
                mView.showText(errorMsg ?: "")
            }
        })
    }

    /**
     * 打开网页
     * @param url       网页地址
     */
    fun openWebPage(url: String?, title: String?) {
        // The opened page gets the given title under "Title" and false under "Login".
        val bundle = Bundle()
        bundle.putString("Title", title)
        bundle.putBoolean("Login", false)
        Router.open(mContext, url, bundle)
    }
}
