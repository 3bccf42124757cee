/*
 * Builds route URLs with the Router scheme and opens security pages: phone binding, email binding,
 * and gesture check, reset and create. Each open method returns true only when it routed a page,
 * and false when the user or context is missing or the binding already exists. The gesture pages
 * are told the mode through the "mode_type" extra ("1" check, "3" reset, "2" create).
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.tuya.smart.home.sdk.TuyaHomeSdk

object SecurityRouter {
    private val scheme = Router.getScheme()
    private val baseUrl = "$scheme://"

    /**
     * 根据路由名称构件一条路由URL。
     *
     * @param host   路由名称
     * @param path   路由路径
     * @param params 参数
     */
    fun buildRouteUrl(host: String?, path: String?, params: Map<String, String>?): String {
        val builder = StringBuilder()
        builder.append(host)
        builder.append(path)
        if (params != null && params.size > 0) {
            builder.append("?")
            for ((key, value) in params) {
                builder.append(key)
                builder.append("=")
                builder.append(value)
                builder.append("&")
            }
            // This drops the trailing "&" left by the loop.
            builder.delete(builder.length - 1, builder.length)
        }
        return builder.toString()
    }

    fun buildUrl(path: String?): String {
        return buildRouteUrl(baseUrl, path, null)
    }

    /**
     * 进入绑定手机页面
     */
    fun bindPhoneIfNeeded(act: Activity?): Boolean {
        // With no logged-in user, nothing opens.
        val user = TuyaHomeSdk.getUserInstance().user ?: return false
        if (TextUtils.isEmpty(user.mobile)) {
            val pageIntent = PageIntent(act, "bind_cellphonestyle1")
            // Phone and email binding share request code 110, so the result handler cannot tell
            // them apart by code alone.
            pageIntent.setRequestCode(110)
            Router.open(pageIntent)
            return true
        }
        return false
    }

    /**
     * 进入绑定邮箱页面
     */
    fun bindEmailIfNeeded(activity: Activity): Boolean {
        val user = TuyaHomeSdk.getUserInstance().user ?: return false
        if (TextUtils.isEmpty(user.email)) {
            val pageIntent = PageIntent(activity, "bind_email_style")
            val bundle = Bundle()
            bundle.putString("phoneOrEmailType", activity.getString(R.string.login_email))
            bundle.putBoolean("islogin", false)
            pageIntent.putExtras(bundle)
            pageIntent.setRequestCode(110)
            Router.open(pageIntent)
            return true
        }
        return false
    }

    /***
     * 进入手势校验页面
     */
    fun openCheckGesture(context: Context?, requestCode: Int): Boolean {
        context?.let {
            val pageIntent = PageIntent(context, "check_set_gesture")
            val bundle = Bundle()
            bundle.putString("mode_type", "1")
            pageIntent.putExtras(bundle)
            pageIntent.setRequestCode(requestCode)
            Router.open(pageIntent)
            return true
        }
        return false
    }

    /***
     * 进入重置手势页面
     */
    fun openResetGesture(context: Activity?): Boolean {
        context?.let {
            val pageIntent = PageIntent(context, "reset_gesture")
            val bundle = Bundle()
            bundle.putString("mode_type", "3")
            pageIntent.putExtras(bundle)
            // The reset page reports back under request code 120.
            pageIntent.setRequestCode(120)
            Router.open(pageIntent)
            return true
        }
        return false
    }

    /***
     * 进入创建手势页面
     */
    fun openCreateGesture(activity: Activity?, url: String): Boolean {
        // The url argument is not read. No request code is set, so this page is started without
        // expecting a result.
        activity?.let {
            val pageIntent = PageIntent(activity, "creat_gesture")
            val bundle = Bundle()
            bundle.putString("mode_type", "2")
            pageIntent.putExtras(bundle)
            Router.open(pageIntent)
            return true
        }
        return false
    }

}
