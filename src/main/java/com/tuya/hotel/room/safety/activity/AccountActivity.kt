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
     * Created in initPresenter and dereferenced with !! everywhere else, so it must exist before
     * the first onResume and before any row can be clicked.
     */
    private var presenter: AccountController.AccountPresenter? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: UIListAdapter? = null
    private var delegates: MutableList<BaseUIDelegate<*, *>>? = null
    private val items: MutableList<IUIItemBean> = mutableListOf()
    private val menuBeans: MutableList<MenuBean> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_account)
        initToolbar()
        initPresenter()
        // Runs after initToolbar, so the activity_title_setting title replaces the personal_center
        // title set there.
        initTitle()
        // 初始化 recyclerView
        initRecyclerView()
    }

    /**
     * Called from every onResume, so the menus are fetched again each time the screen returns to
     * the front, such as after a child screen closes.
     */
    private fun loadAccountData() {
        presenter!!.loadMenus()
    }

    private fun initPresenter() {
        presenter = AccountController.AccountPresenter(this, this)
    }

    private fun initRecyclerView() {
        recyclerView = findViewById<RecyclerView>(R.id.rv_account)
        adapter = UIListAdapter()
        adapter!!.setup(recyclerView, getDelegates(), createLayoutManager())
    }

    protected fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    /**
     * Builds a new delegate list on every call and replaces the previous one held in delegates.
     */
    protected fun getDelegates(): List<BaseUIDelegate<*, *>>? {
        initDelegates()
        return delegates
    }

    /**
     * All three text delegates turn a clicked row back into its MenuBean through the row tag. Rows
     * with an empty tag, or with a tag that matches no stored menu, are ignored.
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
        textDelegate.setHolderViewListener(WhiteBackgroundListener.getInstance())
        delegates!!.add(textDelegate)
        val plainTextDelegate = PlainTextItemDelegate(this)
        // Handles PlainTextItemBean rows: password, close, and unknown tags that have no icon.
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
        // Handles SubtitleItemBean rows. ClearDrawableListener removes the title drawables for
        // some of these tags.
        subtitleDelegate.setOnTextItemClickListener(object : OnTextItemClickListener {
            override fun onTextItemClick(bean: TextItemBean) {
                if (!TextUtils.isEmpty(bean.tag)) {
                    val tag = bean.tag
                    val item = findMenuByTag(tag)
                    item?.also { presenter!!.onMenuClick(this@AccountActivity, it) }
                }
            }
        })
        subtitleDelegate.setHolderViewListener(ClearDrawableListener.getInstance())
        delegates!!.add(subtitleDelegate)
        val switchDelegate = SwitchItemDelegate(this)
        switchDelegate.setOnSwitchListener(object : OnSwitchListener {
            override fun onSwitch(bean: SwitchItemBean) {
                if (!TextUtils.isEmpty(bean.tag)) {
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
                        // Any non-empty tag other than loginVertify is reported as gestureSwitch
                        // with 100. That is the same value onActivityResult checks before clearing
                        // setting_gesture_password.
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
     * Returns the first entry whose tag equals the given tag, so duplicates after the first are
     * never reached. Returns null when the list is empty or nothing matches.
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

    override fun showMenus(menuBeans: List<MenuBean>) {
        setMenuItems(menuBeans)
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, and it offers only a confirm
     * button.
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
     * Rebuilds both lists from scratch. Rows appear in the same order as menuBeans. Entries that
     * are null or have an empty tag produce no row.
     */
    private fun setMenuItems(menuBeans: List<MenuBean>?) {
        this.menuBeans!!.clear()
        items!!.clear()
        if (null != menuBeans) {
            if (menuBeans.isNotEmpty()) {
                // Every entry is stored, including those that get no row, so findMenuByTag
                // searches the full list it was given.
                this.menuBeans!!.addAll(menuBeans)
                for (bean in menuBeans) {
                    if (null != bean && !TextUtils.isEmpty(bean.tag)) {
                        when (bean.tag) {
                            "nickName" -> {
                                val subtitleItemBean1 = SubtitleItemBean()
                                subtitleItemBean1.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean1.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean1.tag = "nickName"
                                items!!.add(subtitleItemBean1)
                            }
                            "phoneNumber" -> {
                                val subtitleItemBean3 = SubtitleItemBean()
                                subtitleItemBean3.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean3.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean3.tag = "phoneNumber"
                                items!!.add(subtitleItemBean3)
                            }
                            "email" -> {
                                val subtitleItemBean4 = SubtitleItemBean()
                                subtitleItemBean4.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean4.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean4.tag = "email"
                                items!!.add(subtitleItemBean4)
                            }
                            "region" -> {
                                val subtitleItemBean5 = SubtitleItemBean()
                                subtitleItemBean5.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean5.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean5.tag = "region"
                                items!!.add(subtitleItemBean5)
                            }
                            "bindPhone" -> {
                                val subtitleItemBean10 = SubtitleItemBean()
                                subtitleItemBean10.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean10.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean10.tag = "bindPhone"
                                items!!.add(subtitleItemBean10)
                            }
                            "bindEmail" -> {
                                val subtitleItemBean11 = SubtitleItemBean()
                                subtitleItemBean11.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean11.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean11.tag = "bindEmail"
                                items!!.add(subtitleItemBean11)
                            }
                            "password" -> {
                                val textItemBean1 = PlainTextItemBean()
                                textItemBean1.title = bean.title
                                textItemBean1.tag = "password"
                                items!!.add(textItemBean1)
                            }
                            "userName" -> {
                                val subtitleItemBean6 = SubtitleItemBean()
                                subtitleItemBean6.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean6.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean6.tag = "userName"
                                items!!.add(subtitleItemBean6)
                            }
                            "thirdAccount" -> {
                                val subtitleItemBean12 = SubtitleItemBean()
                                subtitleItemBean12.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean12.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean12.tag = "thirdAccount"
                                items!!.add(subtitleItemBean12)
                            }
                            "gestureChange" -> {
                                val subtitleItemBean100 = SubtitleItemBean()
                                subtitleItemBean100.title = bean.title
                                subtitleItemBean100.tag = "gestureChange"
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean100.subTitle = bean.subTitle.toString()
                                }
                                items!!.add(subtitleItemBean100)
                            }
                            "gestureSetting" -> {
                                val subtitleItemBean101 = SubtitleItemBean()
                                subtitleItemBean101.title = bean.title
                                subtitleItemBean101.tag = "gestureSetting"
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean101.subTitle = bean.subTitle.toString()
                                }
                                items!!.add(subtitleItemBean101)
                            }
                            "loginVertify" -> {
                                val switchItemBean11 = SwitchItemBean()
                                switchItemBean11.title = bean.title
                                // The switch shows checked only when switchMode is exactly 1. Any
                                // other value, such as 0 or 2, shows it off.
                                switchItemBean11.setChecked(1 == bean.switchMode)
                                switchItemBean11.tag = "loginVertify"
                                items!!.add(switchItemBean11)
                            }
                            "gestureSwitch" -> {
                                val switchItemBean101 = SwitchItemBean()
                                switchItemBean101.title = bean.title
                                switchItemBean101.tag = "gestureSwitch"
                                switchItemBean101.setChecked(1 == bean.switchMode)
                                items!!.add(switchItemBean101)
                            }
                            "close" -> {
                                val textItemBean10 = PlainTextItemBean()
                                textItemBean10.title = bean.title
                                textItemBean10.tag = "close"
                                items!!.add(textItemBean10)
                            }
                            "logout" -> {
                                val subtitleItemBean9 = SubtitleItemBean()
                                subtitleItemBean9.title = bean.title
                                if (!TextUtils.isEmpty(bean.subTitle)) {
                                    subtitleItemBean9.subTitle = bean.subTitle.toString()
                                }
                                subtitleItemBean9.tag = "logout"
                                items!!.add(subtitleItemBean9)
                            }
                            "empty" -> {
                                val spaceItemBean = SpaceItemBean()
                                // For spacer rows, titleSize is used as the spacer height.
                                spaceItemBean.height = bean.titleSize
                                spaceItemBean.backgroundRes = R.color.color_gray_bg
                                items!!.add(spaceItemBean)
                            }
                            "divider" -> {
                                val dividerBean1 = DividerItemBean()
                                items!!.add(dividerBean1)
                            }
                            else -> if (bean.iconResId > 0) {
                                val iconItemBean = IconItemBean()
                                iconItemBean.iconResId = bean.iconResId
                                iconItemBean.title = bean.title
                                iconItemBean.tag = bean.tag
                                items!!.add(iconItemBean)
                            } else {
                                val textItemBean100 = PlainTextItemBean()
                                textItemBean100.title = bean.title
                                textItemBean100.tag = bean.tag
                                items!!.add(textItemBean100)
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

    fun setAdapterData(data: List<IUIItemBean>) {
        adapter!!.setData(data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.i("AccountActivity", "requestCode: $requestCode  resultCode: $resultCode")
        // Request 110 with RESULT_OK returns either an email or a phone number in the phone extra.
        if (requestCode == 110) {
            if (RESULT_OK == resultCode) {
                L.i("AccountActivity", "bind phone success!")
                // data!! throws if the result arrives without an Intent.
                val phone = data!!.getStringExtra("phone")
                val user = TuyaHomeSdk.getUserInstance().user
                if (ValidatorUtil.isEmail(phone)) {
                    user!!.email = phone
                } else {
                    val countryCode = data.getStringExtra("country_code")
                    // Stored as country code, dash, number. For example, country_code "1" and
                    // phone "5550100" give "1-5550100".
                    user!!.mobile = "$countryCode-$phone"
                }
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
            // Menus are reloaded even when the email extra is empty and nothing was saved.
            presenter!!.loadMenus()
        }
    }

    companion object
}
