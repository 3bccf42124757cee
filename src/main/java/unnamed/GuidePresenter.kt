/*
 * Both pages go through one path: the view's loading state is shown, the use case is asked for the
 * common config, loading is hidden on success and on error alike, and a page opens only when the
 * chosen field of the config is present.
 */
package unnamed

import android.content.Context
import com.tuya.hotel.room.login.view.IGuideView
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean

/**
 * Opens the privacy and service-agreement pages of the guide screen: their addresses come from the
 * common config, and the view opens them with their titles.
 */
class GuidePresenter(private val context: Context, private val view: IGuideView) : BasePresenter() {

    fun gotoPrivacy() {
        openConfigPage(R.string.privacy) { it.privacy }
    }

    fun gotoServiceAgreement() {
        openConfigPage(R.string.service_agreement) { it.service_url }
    }

    private fun openConfigPage(titleId: Int, url: (CommonConfigBean) -> String?) {
        view.showLoading()
        UseCaseFactory.getInstance(context).getUrlUseCase().fetchConfigUrl("", object : ICommonConfigCallback {
            override fun onSuccess(data: CommonConfigBean?) {
                view.hideLoading()
                // The selector runs only on non-null data, so a null config or a null field leaves
                // address null; then nothing opens and no error reaches the view.
                val address = data?.let(url)
                if (address != null) {
                    view.openWebPage(address, context.getString(titleId))
                }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                view.hideLoading()
            }
        })
    }
}
