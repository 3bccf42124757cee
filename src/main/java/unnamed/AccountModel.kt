/*
 * Builds the account-and-security menu for a profile screen as a list of MenuBean rows, and on
 * construction refreshes a cached region name for the logged-in user. getMenuBeans chooses between
 * a menu described by a local JSON asset and a fixed default order. In both cases each row group
 * is a list of IMenuBean from a private builder, and MenuUtils.toMenuBeans flattens the groups.
 * The builders read the current user, shared preferences and feature switches each time they run,
 * so the menu reflects state at the moment of the call. The login-verify builder also writes two
 * fields that outlast the call.
 */
package unnamed

import com.tuya.smart.android.common.utils.L
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.hotel.room.safety.model.IAccountModel
import com.tuya.hotel.room.safety.utils.MenuUtils
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.user.api.IGetRegionCallback
import com.tuya.smart.android.user.bean.Region
import com.tuya.smart.api.loginapi.LoginCountryService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tuyatangramapi.TangramApiService
import com.tuyasmart.stencil.bean.IMenuBean
import com.tuyasmart.stencil.bean.MenuBean
import java.util.regex.Pattern

/**
 * Works on top of BaseModel, using its mContext for resources and strings and its mHandler to
 * signal that the stored region name changed.
 */
class AccountModel(context: Context, handler: SafeHandler) : BaseModel(context, handler), IAccountModel {
    /**
     * This and appVerifyOpen are written only by buildLoginVerifyItem from the user's mfa
     * settings. Both start false and keep the last parsed value, so a call that skips or fails the
     * parse reuses the earlier result.
     */
    private var personVerifyOpen = false
    private var appVerifyOpen = false

    /**
     * The region lookup starts only when a user is logged in; with no user the model is built
     * without any request.
     */
    init {
        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null) {
            prepare()
            // The region list is requested by the user's phone code, and the callback may arrive
            // after construction has returned.
            TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(user.phoneCode, object : IGetRegionCallback {
                override fun onSuccess(region: Region) {
                    val servers = region.servers
                    val regionCode = user.domain.regionCode
                    // Servers are matched by their server id against the user's domain regionCode,
                    // and the first match wins. Example: if regionCode is "X" and one server has
                    // server "X", that server's name is the one stored.
                    for (server in servers) {
                        if (TextUtils.equals(server.server, regionCode)) {
                            // Message 100 is sent only when the stored name actually changes, so
                            // repeating the lookup with the same result does not notify the
                            // handler.
                            if (!TextUtils.equals(PreferencesUtil.getString("tag_account_local", ""), server.name)) {
                                PreferencesUtil.set("tag_account_local", server.name)
                                mHandler.sendEmptyMessage(100)
                            }
                            // This return leaves the whole callback, so the fallback below, which
                            // clears the stored name, runs only when no server matched.
                            return
                        }
                    }
                    // no server matches the user's region
                    PreferencesUtil.set("tag_account_local", "")
                    // In this branch the handler is signalled even if the stored value was already
                    // empty.
                    mHandler.sendEmptyMessage(100)
                }

                // Failures are only logged; the stored region name keeps its previous value and no
                // message is sent.
                override fun onError(errorCode: String, errorMessage: String) {
                    L.d("AccountModel", "errorCode=$errorCode,errorMessage = $errorMessage")
                }
            })
        }
    }

    /**
     * The use_local_json flag falls back to true when the service, the config path or the key is
     * missing, so the asset-driven menu is the usual path. The fixed default menu is used when the
     * flag is false or when the asset loader returns null.
     */
    override fun getMenuBeans(): List<MenuBean> {
            val tangramApiService = MicroContext.getServiceManager().getService(TangramApiService::class.java.name) as TangramApiService?
            val configJson = tangramApiService?.path("personalcenter:config")
            val useLocalMenu = configJson?.valueBoolean("use_local_json", true) ?: true
            // The asset is read on every call, even when the flag then rules it out.
            val localMenuListItems = PersonalMenuJsonFileParser.loadFromAssets("configList.json", "accountSecurity")
            if (useLocalMenu && localMenuListItems != null) {
                return buildMenuFromConfig(localMenuListItems)
            }
            return buildDefaultMenu()
        }

    /**
     * Order: spacer 24, nickname, divider, username, spacer 12, password, spacer 12, logout. The
     * nickname and username groups are empty lists when their preferences are unset. Unlike
     * buildMenuFromConfig, this method adds those empty groups as they are.
     */
    private fun buildDefaultMenu(): List<MenuBean> {
        val listRes = ArrayList<List<IMenuBean>>()
        listRes.add(createSpacer(24))
        listRes.add(buildNickNameItem())
        listRes.add(buildDividerItem())
        listRes.add(buildUserNameItem())
        listRes.add(createSpacer(12))
        listRes.add(buildPasswordItem())
        listRes.add(createSpacer(12))
        listRes.add(buildLogoutItem())
        return MenuUtils.toMenuBeans(listRes, null)
    }

    /**
     * A spacer is one IMenuBean tagged "empty" whose titleSize holds the height. For example,
     * createSpacer(12) gives a single bean with titleSize 12.
     */
    private fun createSpacer(height: Int): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val spacer = IMenuBean()
        spacer.tag = "empty"
        spacer.titleSize = height
        list.add(spacer)
        return list
    }

    /**
     * Walks the config in order and maps each type string to its builder, so row order follows the
     * asset. Entries with a null or empty type are skipped, and an empty builder result is
     * dropped, so a hidden row leaves no gap. Type strings must match exactly, including the
     * spelling "loginVertify".
     */
    private fun buildMenuFromConfig(configList: List<PersonalMenuItem>?): List<MenuBean> {
        val listRes = ArrayList<List<IMenuBean>>()

        if (configList != null) {
            for (menu in configList) {
                if (!TextUtils.isEmpty(menu.type)) {
                    when(menu.type) {
                        "nickName" -> {
                            val nickNameItem = buildNickNameItem()
                            if (nickNameItem.isNotEmpty()) {
                                listRes.add(nickNameItem)
                            }
                        }
                        "userName" -> {
                            val userNameItem = buildUserNameItem()
                            if (userNameItem.isNotEmpty()) {
                                listRes.add(userNameItem)
                            }
                        }
                        "password" -> {
                            val passwordItem = buildPasswordItem()
                            if (passwordItem.isNotEmpty()) {
                                listRes.add(passwordItem)
                            }
                        }
                        "phoneNumber" -> {
                            val phoneNumber = buildPhoneNumberItem()
                            if (phoneNumber.isNotEmpty()) {
                                listRes.add(phoneNumber)
                            }
                        }
                        "email" -> {
                            val emailItem = buildEmailItem()
                            if (emailItem.isNotEmpty()) {
                                listRes.add(emailItem)
                            }
                        }
                        "thirdAccount" -> {
                            val thirdAccountItem = buildThirdAccountItem()
                            if (thirdAccountItem.isNotEmpty()) {
                                listRes.add(thirdAccountItem)
                            }
                        }
                        "loginVertify" -> {
                            val loginVerifyItem = buildLoginVerifyItem()
                            if (loginVerifyItem.isNotEmpty()) {
                                listRes.add(loginVerifyItem)
                            }
                        }
                        "gestureSetting" -> {
                            val gestureSetting = buildGestureSettingItem()
                            if (gestureSetting.isNotEmpty()) {
                                listRes.add(gestureSetting)
                            }
                        }
                        "gestureSwitch" -> {
                            val gestureSwitch = buildGestureSwitchItem()
                            if (gestureSwitch.isNotEmpty()) {
                                listRes.add(gestureSwitch)
                            }
                        }
                        "gestureChange" -> {
                            val gestureChange = buildGestureChangeItem()
                            if (gestureChange.isNotEmpty()) {
                                listRes.add(gestureChange)
                            }
                        }
                        "region" -> {
                            // This is the only builder that can return null (a logged-in user with
                            // no phone code), hence the extra null check.
                            val list = buildRegionItem()
                            if (list != null && list.isNotEmpty()) {
                                listRes.add(list)
                            }
                        }
                        "bindPhone" -> {
                            val bindPhone = buildBindPhoneItems()
                            if (bindPhone.isNotEmpty()) {
                                listRes.add(bindPhone)
                            }
                        }
                        "bindEmail" -> {
                            val bindEmail = buildBindEmailItem()
                            if (bindEmail.isNotEmpty()) {
                                listRes.add(bindEmail)
                            }
                        }
                        "close" -> {
                            val close = buildTerminateAccountItem()
                            if (close.isNotEmpty()) {
                                listRes.add(close)
                            }
                        }
                        "logout" -> {
                            val logoutItem = buildLogoutItem()
                            if (logoutItem.isNotEmpty()) {
                                listRes.add(logoutItem)
                            }
                        }
                        "empty" -> {
                            // A spacer can be suppressed when every row it is bound to would be
                            // empty. The whole config list is passed in so that bound entries
                            // anywhere in it, before or after, can be checked.
                            val list = resolveEmptyItem(menu, configList)
                            if (list != null) {
                                listRes.add(list)
                            }
                        }
                        "divider" -> {
                            val dividerItem = buildDividerItem()
                            if (dividerItem.isNotEmpty()) {
                                listRes.add(dividerItem)
                            }
                        }
                        else -> {
                            val commonBeanList = mutableListOf<IMenuBean>()
                            val commonBean = createItemBean(menu)
                            if (commonBean != null) {
                                commonBeanList.add(commonBean)
                                listRes.add(commonBeanList)
                            }
                        }
                    }
                }
            }
        }
        return MenuUtils.toMenuBeans(listRes, null)
    }

    // a spacer bound to other types is only shown when one of them produces menu items
    private fun resolveEmptyItem(configItem: PersonalMenuItem, items: List<PersonalMenuItem>): List<IMenuBean>? {
        // index stays -1 unless some entry whose type is in bindTypes yields a non-empty menu.
        // Example: with bindTypes ["email"] and a user with no email, buildEmailItem returns an
        // empty list, index stays -1 and no spacer is produced.
        var index = -1
        val bindTypes = configItem.bindTypes
        // A spacer with no bindTypes skips the check and is always produced.
        if (!bindTypes.isNullOrEmpty()) {
            for (i in items.indices) {
                for (type in bindTypes) {
                    val item = items[i]
                    if (type == item.type) {
                        // The bound row is actually built to test it, so each check runs that
                        // builder again. For loginVertify this reparses the settings and updates
                        // the two verify fields.
                        val menus = menuForItem(item)
                        if (menus != null && menus.isNotEmpty()) {
                            index = i
                            break
                        }
                    }
                }
            }
            if (index == -1) {
                return null
            }
        }
        // The height comes from the config entry itself.
        return createSpacer(configItem.height)
    }

    /**
     * Uses the same type dispatch as buildMenuFromConfig but returns the builder's list directly,
     * which serves as a visibility test. A null item or a null type gives an empty list, and
     * "empty" gives an empty list, so one spacer never counts as content for another.
     */
    private fun menuForItem(item: PersonalMenuItem?): List<IMenuBean>? {
        val list = mutableListOf<IMenuBean>()
        if (item == null || item.type == null) {
            return list
        }
        when(item.type) {
            "nickName" -> return buildNickNameItem()
            "userName" -> return buildUserNameItem()
            "password" -> return buildPasswordItem()
            "phoneNumber" -> return buildPhoneNumberItem()
            "email" -> return buildEmailItem()
            "thirdAccount" -> return buildThirdAccountItem()
            "loginVertify" -> return buildLoginVerifyItem()
            "gestureSetting" -> return buildGestureSettingItem()
            "gestureSwitch" -> return buildGestureSwitchItem()
            "gestureChange" -> return buildGestureChangeItem()
            "region" -> return buildRegionItem()
            "bindPhone" -> return buildBindPhoneItems()
            "bindEmail" -> return buildBindEmailItem()
            "close" -> return buildTerminateAccountItem()
            "logout" -> return buildLogoutItem()
            "empty" -> return list
            "divider" -> return buildDividerItem()
        }
        // Types not listed fall through to the generic bean; without a title the list stays empty.
        val bean = createItemBean(item)
        if (bean != null) {
            list.add(bean)
        }
        return list
    }

    /**
     * Resolves the icon by drawable name in the app's own package. getIdentifier returns 0 when no
     * such drawable exists, and then no icon is set. Lookup exceptions are printed and ignored, so
     * a bad icon name does not cost the row. A null item returns a blank bean, while an item with
     * an empty title returns null.
     */
    private fun createItemBean(item: PersonalMenuItem?): IMenuBean? {
        val bean = IMenuBean()
        if (item != null) {
            try {
                val resid = mContext.resources.getIdentifier(item.icon, "drawable", mContext.packageName)
                if (resid != 0) {
                    bean.setIconResId(resid)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (TextUtils.isEmpty(item.title)) {
                return null
            }
            bean.title = item.title
            if (!TextUtils.isEmpty(item.url)) {
                // A url becomes a route target through SecurityRouter.buildUrl; without a url the
                // bean's target is left as it was.
                bean.target = SecurityRouter.buildUrl(item.url)
            }
            bean.tag = item.type
        }
        return bean
    }

    /**
     * Always produced. click is "1" here, as on the bind, password and logout rows, while display
     * rows such as phoneNumber and region set click to an empty string.
     */
    private fun buildTerminateAccountItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val bean = IMenuBean()
        bean.tag = "close"
        bean.title = MicroContext.getApplication().getString(R.string.terminate_account)
        bean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_blockup)
        bean.click = "1"
        list.add(bean)
        return list
    }

    /**
     * Offers a bind-phone row only while the user has no mobile. An email user is one with an
     * email and no mobile. If a cached comma-separated list of country codes exists, the row
     * appears for non-email users, or for email users whose phone code is in that list. With no
     * cached list, a missing mobile is enough. Example: codes "86,1" and an email user with
     * phoneCode "44" gives no row.
     */
    private fun buildBindPhoneItems(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null) {
            val bean = IMenuBean()
            val mobile = user.getMobile()
            val phoneCode = user.phoneCode
            var isEmailUser = false
            if (!TextUtils.isEmpty(user.email) && TextUtils.isEmpty(mobile)) {
                isEmailUser = true
            }
            val countryCodes = CountryCodeCache.getCountryCodes(mContext)
            if (!TextUtils.isEmpty(countryCodes)) {
                // A limit of 0 drops trailing empty entries, and contains compares whole entries,
                // so phone code "8" does not match "86".
                val phoneCodeSplit = Pattern.compile(",").split(countryCodes, 0)
                if ((phoneCodeSplit.contains(phoneCode) || !isEmailUser)) {
                    if (TextUtils.isEmpty(mobile)) {
                        bean.title = MicroContext.getApplication().getString(R.string.phone_number)
                        bean.click = "1"
                        bean.subTitle = MicroContext.getApplication().getString(R.string.never_bind)
                        bean.tag = "bindPhone"
                        bean.itemContentDesc = mContext.getString(R.string.auto_test_center_phone)
                        bean.target = ""
                        list.add(bean)
                    }
                }
            } else if (TextUtils.isEmpty(mobile)) {
                bean.title = MicroContext.getApplication().getString(R.string.phone_number)
                bean.click = "1"
                bean.subTitle = MicroContext.getApplication().getString(R.string.never_bind)
                bean.tag = "bindPhone"
                bean.itemContentDesc = mContext.getString(R.string.auto_test_center_phone)
                bean.target = ""
                list.add(bean)
            }
        }
        return list
    }

    /**
     * The counterpart of the bind row: it shows the bound mobile as the subtitle only when a
     * mobile exists. A user with a mobile is never an email user, so the country check passes
     * whenever the cached list is non-empty. When that list is empty this builder has no fallback
     * branch and produces no row.
     */
    private fun buildPhoneNumberItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null) {
            val bean = IMenuBean()
            val mobile = user.getMobile()
            val phoneCode = user.phoneCode
            var isEmailUser = false
            if (!TextUtils.isEmpty(user.email) && TextUtils.isEmpty(mobile)) {
                isEmailUser = true
            }
            val countryCodes = CountryCodeCache.getCountryCodes(mContext)
            if (!TextUtils.isEmpty(countryCodes)) {
                val phoneCodeSplit = Pattern.compile(",").split(countryCodes, 0)
                if ((phoneCodeSplit.contains(phoneCode) || !isEmailUser)) {
                    if (!TextUtils.isEmpty(mobile)) {
                        bean.title = MicroContext.getApplication().getString(R.string.phone_number)
                        bean.subTitle = user.getMobile()
                        bean.click = ""
                        bean.tag = "phoneNumber"
                        list.add(bean)
                    }
                }
            }
        }
        return list
    }

    /**
     * Reads the nickname preference without a default; TextUtils.isEmpty treats both null and
     * empty as unset, and either gives an empty list.
     */
    private fun buildNickNameItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val nickName = PreferencesUtil.getString("hotelNickName")
        val infoBean = IMenuBean()
        if (!TextUtils.isEmpty(nickName)) {
            infoBean.title = MicroContext.getApplication().getString(R.string.hotel_nickname)
            infoBean.subTitle = nickName
            infoBean.tag = "nickName"
            list.add(infoBean)
        }
        return list
    }

    /**
     * The stored user name is masked: toPrivacyEmail is used when isEmail accepts it, and
     * toPrivacyPhone is used for any other value.
     */
    private fun buildUserNameItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val userName = PreferencesUtil.getString("hotelUserName")
        val infoBean = IMenuBean()
        if (!TextUtils.isEmpty(userName)) {
            infoBean.title = MicroContext.getApplication().getString(R.string.hotel_userName)
            infoBean.subTitle = if (userName.isEmail()) userName.toPrivacyEmail() else userName.toPrivacyPhone()
            infoBean.tag = "nickName"
            list.add(infoBean)
        }
        return list
    }

    /**
     * A divider is a bean with only its tag set: no title and no click.
     */
    private fun buildDividerItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val bean = IMenuBean()
        bean.tag = "divider"
        list.add(bean)
        return list
    }

    /**
     * Shows the full email as the subtitle. It is the exact reverse of buildBindEmailItem, so for
     * a logged-in user at most one of the two appears.
     */
    private fun buildEmailItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null) {
            val email = user.email
            val bean = IMenuBean()
            if (!TextUtils.isEmpty(email)) {
                bean.title = MicroContext.getApplication().getString(R.string.login_change_email)
                bean.subTitle = user.email
                bean.tag = "email"
                list.add(bean)
            }
        }
        return list
    }

    /**
     * Appears only while the user has no email, marked as never bound. It reuses the phone
     * content-description string.
     */
    private fun buildBindEmailItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null) {
            val email = user.email
            val bean = IMenuBean()
            if (TextUtils.isEmpty(email)) {
                bean.title = MicroContext.getApplication().getString(R.string.login_email)
                bean.click = "1"
                bean.subTitle = MicroContext.getApplication().getString(R.string.never_bind)
                bean.tag = "bindEmail"
                bean.itemContentDesc = mContext.getString(R.string.auto_test_center_phone)
                bean.target = ""
                list.add(bean)
            }
        }
        return list
    }

    /**
     * Each of the six regFrom codes 3, 4, 5, 6, 7 and 10 maps to its own string resource. Any
     * other value leaves the title empty, so no row is produced. The subtitle is the user's
     * snsNickname.
     */
    private fun buildThirdAccountItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null) {
            val infoBean = IMenuBean()
            infoBean.tag = "thirdAccount"
            var title = ""
            when (user.getRegFrom()) {
                3 -> title = MicroContext.getApplication().getString(R.string.account_qq)
                4 -> title = MicroContext.getApplication().getString(R.string.account_weibo)
                5 -> title  = MicroContext.getApplication().getString(R.string.account_facebook)
                6 -> title = MicroContext.getApplication().getString(R.string.account_twitter)
                7 -> title = MicroContext.getApplication().getString(R.string.account_wechat)
                10 -> title = MicroContext.getApplication().getString(R.string.account_google)
                else -> {
                }
            }
            if (!TextUtils.isEmpty(title)) {
                infoBean.title = title
                infoBean.subTitle = user.snsNickname
                list.add(infoBean)
            }
        }
        return list
    }

    /**
     * Returns null only for a logged-in user with no phone code, and an empty list when no user is
     * logged in. Country beans come from LoginCountryService when it is registered, otherwise from
     * CacheConfig. The names of every bean whose code equals the phone code are joined with "/".
     * Example: two beans with code "1" give "A/B". If nothing matches, the row still appears with
     * an empty subtitle.
     */
    private fun buildRegionItem(): List<IMenuBean>? {
        val list = mutableListOf<IMenuBean>()
        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null) {
            val phoneCode = user.phoneCode
            if (phoneCode.isNullOrEmpty()) {
                return null
            }
            val stringBuilder = StringBuilder()
            val loginCountryService = MicroContext.getServiceManager().getService(LoginCountryService::class.java.name) as LoginCountryService?
            val countryBeans = if (loginCountryService != null) {
                loginCountryService.countryBeans
            } else {
                CacheConfig.getCountryBeans(MicroContext.getApplication())
            }
            for (bean in countryBeans) {
                if (phoneCode == bean.code) {
                    // The separator goes only between names, never before the first one.
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append("/")
                    }
                    // Chinese names are used when TyCommonUtil.isZh reports a Chinese locale, and
                    // English names otherwise.
                    if (TyCommonUtil.isZh(TuyaSdk.getApplication())) {
                        stringBuilder.append(bean.chinese)
                    } else {
                        stringBuilder.append(bean.english)
                    }
                }
            }
            val infoBean = IMenuBean()
            infoBean.itemContentDesc = TuyaSdk.getApplication().getString(R.string.auto_test_center_site)
            infoBean.title = TuyaSdk.getApplication().getString(R.string.set_center_account)
            infoBean.subTitle = stringBuilder.toString()
            infoBean.click = ""
            infoBean.tag = "region"
            list.add(infoBean)
            return list
        }
        return list
    }

    /**
     * Always produced, whatever the account state.
     */
    private fun buildPasswordItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val bean = IMenuBean()
        bean.title = MicroContext.getApplication().getString(R.string.ty_change_login_keyword)
        bean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_changepw)
        bean.click = "1"
        bean.tag = "password"
        list.add(bean)
        return list
    }

    /**
     * All three gesture builders test the same "is_gesture_support" switch, falling back to the
     * boolean resource of the same name. The switch and change rows require a gesture that is
     * already set, while the setting row requires none. So for a given preference state, either
     * the setting row or this pair appears. switchMode is 1 when gestures are enabled and 2 when
     * they are not.
     */
    private fun buildGestureSwitchItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val context = TuyaSdk.getApplication()
        if (FeatureSwitch.isEnabled("is_gesture_support", context.resources.getBoolean(R.bool.is_gesture_support))) {
            if (isGestureSet()) {
                val infoBean = IMenuBean()
                infoBean.tag = "gestureSwitch"
                infoBean.title = MicroContext.getApplication().getString(R.string.ty_profile_gesture)
                if (isGestureEnabled) {
                    infoBean.switchMode = 1
                } else {
                    infoBean.switchMode = 2
                }
                infoBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_gesture)
                infoBean.switchBtnContentDesc = MicroContext.getApplication().getString(R.string.auto_test_gesture_password_open)
                list.add(infoBean)
            }
        }
        return list
    }

    /**
     * Shown only once a gesture is set; it routes to "change_gesture" through SecurityRouter.
     */
    private fun buildGestureChangeItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val context = TuyaSdk.getApplication()
        if (FeatureSwitch.isEnabled("is_gesture_support", context.resources.getBoolean(R.bool.is_gesture_support))) {
            if (isGestureSet()) {
                val infoBean = IMenuBean()
                infoBean.tag = "gestureChange"
                infoBean.title = MicroContext.getApplication().getString(R.string.ty_change_gesture)
                infoBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_change_gesture)
                infoBean.click = "1"
                infoBean.target = SecurityRouter.buildUrl("change_gesture")
                list.add(infoBean)
            }
        }
        return list
    }

    /**
     * Shown only while no gesture is set. Its subtitle marks the gesture as not set, and it routes
     * to "gesture_guide".
     */
    private fun buildGestureSettingItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val context = TuyaSdk.getApplication()
        if (FeatureSwitch.isEnabled("is_gesture_support", context.resources.getBoolean(R.bool.is_gesture_support))) {
            if (!isGestureSet()) {
                val infoBean = IMenuBean()
                infoBean.title = MicroContext.getApplication().getString(R.string.ty_profile_gesture)
                infoBean.subTitle = MicroContext.getApplication().getString(R.string.ty_gesture_not_set)
                infoBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_gesture)
                infoBean.click = "1"
                infoBean.tag = "gestureSetting"
                infoBean.target = SecurityRouter.buildUrl("gesture_guide")
                list.add(infoBean)
            }
        }
        return list
    }

    /**
     * Only users with regFrom 0 or 1 have their "setting" extra parsed as JSON. The parse reads
     * mfa.appOpen, and reads mfa.personOpen only when appOpen is present. A value of 1 means on
     * and any other number means off. Parse errors are printed, and the fields then keep their
     * previous values.
     */
    private fun buildLoginVerifyItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val user = TuyaHomeSdk.getUserInstance().user
        if (user != null) {
            val extras = user.extras
            if (extras != null) {
                if (user.regFrom == 0 || user.regFrom == 1) {
                    if (extras.containsKey("setting")) {
                        try {
                            val obj = JSON.parseObject(extras["setting"].toString())
                            if (obj.getJSONObject("mfa") != null) {
                                val mfaObj = obj.getJSONObject("mfa")
                                if (mfaObj.getInteger("appOpen") != null) {
                                    val appOpenNum = mfaObj.getInteger("appOpen")
                                    appVerifyOpen = appOpenNum != null && appOpenNum == 1
                                    if (mfaObj.getInteger("personOpen") != null) {
                                        val personOpenNum = mfaObj.getInteger("personOpen")
                                        personVerifyOpen = personOpenNum != null && personOpenNum == 1
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The row depends on the field, not on a local result. For users outside regFrom 0
                // or 1 it reflects whatever an earlier call set, which is false until then.
                // switchMode is 1 when personVerifyOpen is set and 2 otherwise.
                if (appVerifyOpen) {
                    val infoBean = IMenuBean()
                    infoBean.tag = "loginVertify"
                    infoBean.title = MicroContext.getApplication().getString(R.string.login_twice_vertify_switch)
                    if (personVerifyOpen) {
                        infoBean.switchMode = 1
                    } else {
                        infoBean.switchMode = 2
                    }
                    list.add(infoBean)
                }
            }
        }
        return list
    }

    /**
     * Always produced; the same string serves as both the title and the content description.
     */
    private fun buildLogoutItem(): List<IMenuBean> {
        val list = mutableListOf<IMenuBean>()
        val bean = IMenuBean()
        bean.title = MicroContext.getApplication().getString(R.string.tysh_setting_remove_account)
        bean.itemContentDesc = MicroContext.getApplication().getString(R.string.tysh_setting_remove_account)
        bean.click = "1"
        bean.tag = "logout"
        list.add(bean)
        return list
    }

    private fun prepare() {}
    override fun onDestroy() {}

    companion object {
        /**
         * Reads whether a gesture password has been stored, with false as the default. It gates
         * all three gesture rows.
         */
        private fun isGestureSet(): Boolean {
            return PreferencesUtil.getBoolean("setting_set_gesture_password", false)
        }

        /**
         * Read from preferences on every access, using PreferencesUtil's own default. It is
         * consulted only after isGestureSet has returned true.
         */
        val isGestureEnabled: Boolean
            get() {
                return PreferencesUtil.getBoolean("setting_gesture_password")
            }
    }
}
