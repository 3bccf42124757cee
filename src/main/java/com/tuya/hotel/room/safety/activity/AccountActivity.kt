/*
 * Shows the account settings screen as a RecyclerView list built from MenuBean entries that
 * AccountController.AccountPresenter loads. onCreate sets up the toolbar, the presenter, the title
 * and the adapter with its row delegates, and each onResume asks the presenter to load menus
 * again. Loaded menus arrive through showMenus, where setMenuItems keeps a copy in menuBeans and
 * turns each bean into a row by its tag. Row clicks are mapped back to their MenuBean by tag for
 * presenter.onMenuClick, switch toggles go to presenter.onSwitchChanged, and onActivityResult
 * writes returned phone or email values into the SDK user and reloads the menus.
 */
package com.tuya.hotel.room.safety.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.hotel.room.safety.control.AccountController
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.ValidatorUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener
import com.tuya.smart.uispec.list.plug.text.switchbt.OnSwitchListener
import com.tuya.smart.uispec.list.view.IListView
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuyasmart.stencil.bean.MenuBean

import unnamed.BaseActivity
import unnamed.R
import unnamed.DividerItemBean
import unnamed.DividerItemDelegate
import unnamed.ConfirmDialogListener
import unnamed.ConfirmDialogBean
import unnamed.MicroContext
import unnamed.UIListAdapter
import unnamed.SpaceItemBean
import unnamed.SpaceItemDelegate
import unnamed.TextItemBean
import unnamed.PlainTextItemBean
import unnamed.PlainTextItemDelegate
import unnamed.IconItemBean
import unnamed.TextItemDelegate
import unnamed.SubtitleItemBean
import unnamed.SubtitleItemDelegate
import unnamed.SwitchItemBean
import unnamed.SwitchItemDelegate
import unnamed.ConfirmDialog

/******************************************************************
 * 个人中心页面
 ***************************************************************** */
class AccountActivity : BaseActivity(), AccountController.IAccountView, IListView {
    /**
     * Created in onCreate and used with !!, so every method that reaches it, including the load
     * started by onResume, relies on onCreate having run first.
     */
    private var presenter: AccountController.AccountPresenter? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: UIListAdapter? = null
    /**
     * Replaced with a new list by initDelegates on every getDelegates call.
     */
    private var delegates: MutableList<BaseUIDelegate<*, *>>? = null
    /**
     * Rows handed to the adapter; setMenuItems clears and refills it on every load, so after a
     * load it holds only that load's rows.
     */
    private val items: MutableList<IUIItemBean> = mutableListOf()
    /**
     * The beans from the latest load, kept so a clicked row can be traced back to its MenuBean by
     * tag; it also holds beans with an empty tag, which produce no row.
     */
    private val menuBeans: MutableList<MenuBean> = mutableListOf()
    /**
     * The adapter must be set up here, because the onResume that follows triggers a load whose
     * rows go to adapter!!. initTitle runs after initToolbar, so its title replaces the one
     * initToolbar sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_account)
        initToolbar()
        initPresenter()
        initTitle()
        // 初始化 recyclerView
        initRecyclerView()
    }

    /**
     * Called from onResume, so the menus are reloaded each time the screen returns to the
     * foreground.
     */
    private fun loadAccountData() {
        presenter!!.loadMenus()
    }

    private fun initPresenter() {
        presenter = AccountController.AccountPresenter(this, this)
    }

    /**
     * The adapter starts without rows; it first gets data when a menu load reaches setAdapterData.
     */
    private fun initRecyclerView() {
        recyclerView = findViewById<RecyclerView>(R.id.rv_account)
        adapter = UIListAdapter()
        adapter!!.setup(recyclerView, getDelegates(), createLayoutManager())
    }

    protected fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    /**
     * Has the side effect of replacing delegates with a fresh set on each call, then returns that
     * set.
     */
    protected fun getDelegates(): List<BaseUIDelegate<*, *>>? {
        initDelegates()
        return delegates
    }

    /**
     * Registers six delegates: text, plain text, subtitle, switch, space and divider. The three
     * text delegates share one click rule: a row with an empty tag is ignored; otherwise the tag
     * is looked up in menuBeans and the matching bean goes to presenter.onMenuClick, and a tag
     * with no match does nothing.
     */
    private fun initDelegates() {
        delegates = ArrayList()
        val textDelegate: TextItemDelegate =
            TextItemDelegate(MicroContext.getContext())
        textDelegate.setOnTextItemClickListener(object : OnTextItemClickListener {
            override fun onTextItemClick(bean: TextItemBean) {
                if (!TextUtils.isEmpty(bean.tag)) {
                    val tag = bean.tag
                    val item = findMenuByTag(tag)
                    item?.also { presenter!!.onMenuClick(this@AccountActivity, it) }
                }
            }
        })
        // Every row this delegate binds is given a white background.
        textDelegate.setHolderViewListener(WhiteBackgroundListener.getInstance())
        delegates!!.add(textDelegate)
        val plainTextDelegate = PlainTextItemDelegate(this)
        plainTextDelegate.setOnTextItemClickListener(object : OnTextItemClickListener {
            override fun onTextItemClick(bean: TextItemBean) {
                if (!TextUtils.isEmpty(bean.tag)) {
                    val tag = bean.tag
                    val item = findMenuByTag(tag)
                    item?.also { presenter!!.onMenuClick(this@AccountActivity, it) }
                }
            }
        })
        delegates!!.add(plainTextDelegate)
        val subtitleDelegate: SubtitleItemDelegate =
            SubtitleItemDelegate(this)
        subtitleDelegate.setOnTextItemClickListener(object : OnTextItemClickListener {
            override fun onTextItemClick(bean: TextItemBean) {
                if (!TextUtils.isEmpty(bean.tag)) {
                    val tag = bean.tag
                    val item = findMenuByTag(tag)
                    item?.also { presenter!!.onMenuClick(this@AccountActivity, it) }
                }
            }
        })
        // Strips the title drawables from subtitle rows with certain tags, such as nickName or
        // email; rows with other tags keep theirs.
        subtitleDelegate.setHolderViewListener(ClearDrawableListener.getInstance())
        delegates!!.add(subtitleDelegate)
        val switchDelegate = SwitchItemDelegate(this)
        switchDelegate.setOnSwitchListener(object : OnSwitchListener {
            override fun onSwitch(bean: SwitchItemBean) {
                if (!TextUtils.isEmpty(bean.tag)) {
                    // For loginVertify the button is set to the opposite of bean.isChecked without
                    // firing another switch event, and the presenter then receives code 130
                    // together with bean.isChecked.
                    if ("loginVertify" == bean.tag) {
                        (bean.getmButton() as SwitchButton).setCheckedImmediatelyNoEvent(!bean.isChecked)
                        presenter!!.onSwitchChanged(
                            this@AccountActivity
                            , 130
                            , bean.getmButton()
                            , bean.isChecked
                            , "loginVertify"
                        )
                    } else {
                        // Every other non-empty tag, not only gestureSwitch, is reported as
                        // gestureSwitch with code 100, and the button is left as it is.
                        presenter!!.onSwitchChanged(
                            this@AccountActivity
                            , 100
                            , bean.getmButton()
                            , bean.isChecked
                            , "gestureSwitch"
                        )
                    }
                }
            }
        })
        delegates!!.add(switchDelegate)
        delegates!!.add(SpaceItemDelegate(this))
        delegates!!.add(DividerItemDelegate(this))
    }

    /**
     * Linear scan that returns the first bean whose tag equals the given one, so with duplicate
     * tags the earlier bean wins; an empty list or no match gives null, which the click handlers
     * treat as nothing to do.
     */
    private fun findMenuByTag(tag: String): MenuBean? {
        if (menuBeans!!.size > 0) {
            for (bean in menuBeans!!) {
                if (null != bean && tag == bean.tag) {
                    return bean
                }
            }
        }
        return null
    }

    private fun initTitle() {
        setToolbarTitle(getString(R.string.activity_title_setting))
    }

    override fun onResume() {
        super.onResume()
        loadAccountData()
    }

    override fun initToolbar() {
        super.initToolbar()
        this.setToolbarTitle(this.getString(R.string.personal_center))
    }

    /**
     * IAccountView callback that passes the loaded menus straight to setMenuItems.
     */
    override fun showMenus(menuBeans: List<MenuBean>) {
        setMenuItems(menuBeans)
    }

    /**
     * Asks for confirmation using the remove-account title and reminder texts; the dialog is built
     * with setCancelable(false), and AlwaysConfirmListener returns true for both confirm and
     * cancel.
     */
    override fun onLogout() {
        val title = this.getString(R.string.tysh_setting_remove_account)
        val content = this.getString(R.string.tysh_setting_remove_account_reminder)
        val dialogBean =
            ConfirmDialogBean(this, title, content, true)
        ConfirmDialog.Builder.create().setData(dialogBean)
            .setListener(
                ConfirmDialogListener(
                    this, this.getString(R.string.state_confirm), AlwaysConfirmListener()
                )
            ).setCancelable(false).build().show(this)
    }

    /**
     * Rebuilds both lists from scratch: a null or empty list leaves them empty, and null beans or
     * beans with an empty tag are kept in menuBeans but produce no row. Each remaining bean
     * becomes one row in input order, chosen by tag: subtitle rows for account fields and logout,
     * plain text rows for password and close, switch rows for the two switches, a space for empty,
     * a divider for divider, and for any other tag an icon row when iconResId is above 0,
     * otherwise a plain text row.
     */
    private fun setMenuItems(menuBeans: List<MenuBean>?) {
        this.menuBeans!!.clear()
        items!!.clear()
        if (null != menuBeans) {
            if (menuBeans.isNotEmpty()) {
                this.menuBeans!!.addAll(menuBeans)
                for (bean in menuBeans) {
                    if (null != bean && !TextUtils.isEmpty(bean.tag)) {
                        when (bean.tag) {
                            "nickName" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                // The subtitle is copied only when it is non-empty, so a null or
                                // empty one leaves the SubtitleItemBean default in place.
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean.tag = "nickName"
                                items!!.add(subtitleItemBean)
                            }
                            "phoneNumber" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean.tag = "phoneNumber"
                                items!!.add(subtitleItemBean)
                            }
                            "email" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean.tag = "email"
                                items!!.add(subtitleItemBean)
                            }
                            "region" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean.tag = "region"
                                items!!.add(subtitleItemBean)
                            }
                            "bindPhone" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean.tag = "bindPhone"
                                items!!.add(subtitleItemBean)
                            }
                            "bindEmail" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean.tag = "bindEmail"
                                items!!.add(subtitleItemBean)
                            }
                            "password" -> {
                                val textItemBean = PlainTextItemBean()
                                textItemBean.title = bean.title
                                textItemBean.tag = "password"
                                items!!.add(textItemBean)
                            }
                            "userName" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean.tag = "userName"
                                items!!.add(subtitleItemBean)
                            }
                            "thirdAccount" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean.tag = "thirdAccount"
                                items!!.add(subtitleItemBean)
                            }
                            "gestureChange" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                subtitleItemBean.tag = "gestureChange"
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                items!!.add(subtitleItemBean)
                            }
                            "gestureSetting" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                subtitleItemBean.tag = "gestureSetting"
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                items!!.add(subtitleItemBean)
                            }
                            "loginVertify" -> {
                                val switchItemBean = SwitchItemBean()
                                switchItemBean.title = bean.title
                                // Only switchMode 1 shows the switch as on; 0 or any other value
                                // shows it off.
                                switchItemBean.setChecked(1 == bean.switchMode)
                                switchItemBean.tag = "loginVertify"
                                items!!.add(switchItemBean)
                            }
                            "gestureSwitch" -> {
                                val switchItemBean = SwitchItemBean()
                                switchItemBean.title = bean.title
                                switchItemBean.tag = "gestureSwitch"
                                switchItemBean.setChecked(1 == bean.switchMode)
                                items!!.add(switchItemBean)
                            }
                            "close" -> {
                                val textItemBean = PlainTextItemBean()
                                textItemBean.title = bean.title
                                textItemBean.tag = "close"
                                items!!.add(textItemBean)
                            }
                            "logout" -> {
                                val subtitleItemBean = SubtitleItemBean()
                                subtitleItemBean.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean.tag = "logout"
                                items!!.add(subtitleItemBean)
                            }
                            "empty" -> {
                                val spaceItemBean = SpaceItemBean()
                                // titleSize is used as the spacer height here, and the spacer gets
                                // the grey background colour.
                                spaceItemBean.height = bean.titleSize
                                spaceItemBean.backgroundRes = R.color.color_gray_bg
                                items!!.add(spaceItemBean)
                            }
                            "divider" -> {
                                val dividerBean = DividerItemBean()
                                items!!.add(dividerBean)
                            }
                            else -> if (bean.iconResId > 0) {
                                val iconItemBean = IconItemBean()
                                iconItemBean.iconResId = bean.iconResId
                                iconItemBean.title = bean.title
                                iconItemBean.tag = bean.tag
                                items!!.add(iconItemBean)
                            } else {
                                val textItemBean = PlainTextItemBean()
                                textItemBean.title = bean.title
                                textItemBean.tag = bean.tag
                                items!!.add(textItemBean)
                            }
                        }
                    }
                }
            }
        }
        // The adapter always takes the rebuilt rows, so a reload that builds none clears the old
        // ones.
        setAdapterData(items)
    }

    /**
     * Relies on adapter, which exists only after onCreate has run initRecyclerView.
     */
    fun setAdapterData(data: List<IUIItemBean>) {
        adapter!!.setData(data)
    }

    /**
     * Request 110 with RESULT_OK stores the returned value in the SDK user: an email-shaped value
     * becomes user.email, and anything else becomes user.mobile as country code, hyphen, number;
     * for example "44" and "7000" give "44-7000". The user is then saved and the menus reloaded.
     * Request 100 clears the setting_gesture_password preference on RESULT_OK and shows a cancel
     * toast otherwise. Request 120 is handled only when resultCode is 100.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.i("AccountActivity", "requestCode: $requestCode  resultCode: $resultCode")
        if (requestCode == 110) {
            if (RESULT_OK == resultCode) {
                L.i("AccountActivity", "bind phone success!")
                val phone = data!!.getStringExtra("phone")
                val user = TuyaHomeSdk.getUserInstance().user
                if (ValidatorUtil.isEmail(phone)) {
                    user!!.email = phone
                } else {
                    // A missing country_code extra is written into the template as the text null.
                    val countryCode = data.getStringExtra("country_code")
                    user!!.mobile = "$countryCode-$phone"
                }
                // The user is saved before loadMenus, so the reload runs after the new value is
                // stored.
                TuyaHomeSdk.getUserInstance().saveUser(user)
                presenter!!.loadMenus()
            }
        } else if (requestCode == 100) {
            if (RESULT_OK == resultCode) {
                PreferencesUtil.set("setting_gesture_password", false)
            } else {
                showToast(R.string.cancel)
            }
        } else if (requestCode == 120 && resultCode == 100) {
            if (!TextUtils.isEmpty(data!!.getStringExtra("email"))) {
                val email = data.getStringExtra("email")
                val user = TuyaHomeSdk.getUserInstance().user
                user!!.email = email
                TuyaHomeSdk.getUserInstance().saveUser(user)
            }
            presenter!!.loadMenus()
        }
    }

    companion object
}
