/*
 * Lets a user create a new check-in order for a room, or edit an existing one, by choosing
 * check-in and check-out dates and building a guest list. onCreate reads the intent extras and
 * resolves the current store through the store helper, then builds the toolbar and content. Guests
 * are added or edited in CustomerInputActivity with request code 1, and onActivityResult either
 * replaces the row at selectedPosition or appends the returned guest. Saving checks that both
 * dates are set, that the guest list is not empty and that no phone number repeats, then calls the
 * presenter inside a coroutine. The presenter answers through the OrderContract.View callbacks,
 * which dismiss the loading dialog, finish the page and post refresh events on the SDK event bus.
 */
package com.tuya.hotel.room.state.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.bean.StoreBean
import com.tuya.hotel.room.common.api.helper.IHotelStoreHelper
import com.tuya.hotel.room.state.bean.CheckInOrderBean
import com.tuya.hotel.room.state.bean.OrderBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.mvp.contract.OrderContract
import com.tuya.hotel.room.state.view.time.DateInputView
import com.tuya.hotel.room.state.view.time.OnOkClickListener
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import kotlinx.coroutines.launch
import unnamed.CoroutineActivity
import unnamed.CalendarHelper
import unnamed.CheckInOrderAdapter
import unnamed.LoadingDialog
import unnamed.RefreshOrderModel
import unnamed.OrderPresenter
import unnamed.R
import unnamed.ResultHolder
import unnamed.RefreshRoomStateModel
import unnamed.ServiceManager
import unnamed.ToastUtils
import unnamed.ViewUtils

/**
 * Because it implements OrderContract.View, OrderPresenter reports back through showOrderId,
 * showOrderModified and showOrderFailed, and CoroutineActivity supplies the scope that launch in
 * save() runs in.
 */
class AddOrderActivity : CoroutineActivity(), OrderContract.View {

    // 房间信息
    private var room: RoomBean? = null

    // 多日订单起止时间
    private var betweenArr: IntArray? = null

    /**
     * Both constructor arguments are this activity. Being lazy, the presenter is built on first
     * use in save(), or at the latest when onDestroy calls presenter.onDestroy().
     */
    private val presenter by lazy {
        OrderPresenter(this, this)
    }

    /**
     * Looks the service up by class name and casts it to HotelHelperService, so the cast throws if
     * the lookup yields null or another type. The helper is bound to this activity and its current
     * store is cleared in onDestroy.
     */
    private val storeHelper: IHotelStoreHelper by lazy {
        val helper = ServiceManager.getInstance().getService(HotelHelperService::class.java.name) as HotelHelperService
        helper.getStoreHelper(this)
    }

    /**
     * The adapter's data is the working guest list: save() sends it and showOrderModified returns
     * it, while customers only seeds it in EDIT mode.
     */
    private var adapter: CheckInOrderAdapter? = null
    private var store: StoreBean? = null
    /**
     * In EDIT mode its check-in and check-out times are overwritten in save() before the request,
     * and the updated object is handed back in showOrderModified.
     */
    private var order: OrderBean? = null
    private var customers: ArrayList<CheckInOrderBean>? = null

    // 待编辑项索引
    private var selectedPosition = -1
    /**
     * Stays -1 unless the caller used startEdit, and it is sent as modifiedTime only in the EDIT
     * branch of save().
     */
    private var modifyTime = -1L

    /**
     * Travels through the "page_state" extra as the constant's name. NONE is only the initial
     * value, and any other string makes readExtras finish the page.
     */
    enum class PageState {
        NONE,

        // 编辑入住单
        EDIT,

        // 新增入住单
        ADD
    }

    // 当前添加/编辑入住单页面状态
    private var pageState: PageState = PageState.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.state_activity_add_order)

        // Must run before setupToolbar and setupContent, which read room, store, order, betweenArr
        // and pageState.
        readExtras()

        setupToolbar()
        setupContent()
    }

    /**
     * Both "between_arr" and "room" are required in every mode, and a missing one finishes the
     * page.
     */
    private fun readExtras() {
        modifyTime = intent.getLongExtra("modify_time", -1L)
        betweenArr = intent.getIntArrayExtra("between_arr")
        room = intent.getSerializableExtra("room") as? RoomBean
        if (betweenArr == null || room == null) {
            finish()
            return
        }

        // EDIT also requires "customers" and "order", while ADD needs no further extras.
        when (intent.getStringExtra("page_state")) {
            PageState.EDIT.name -> {
                pageState = PageState.EDIT
                customers =
                    intent.getSerializableExtra("customers") as? java.util.ArrayList<CheckInOrderBean>?
                order = intent.getSerializableExtra("order") as? OrderBean
                if (customers == null || order == null) {
                    finish()
                    return
                }
            }
            PageState.ADD.name -> {
                pageState = PageState.ADD
            }
            else -> {
                finish()
            }
        }

        // A null current store finishes the page, because save() needs its projectId.
        store = storeHelper.getCurrentStore()
        if (store == null) {
            finish()
        }
    }

    private fun setupToolbar() {
        initToolbar()
        hideTitleDivider()
        // Replaces the left icon with the cancel drawable and routes it to the same confirmation
        // dialog as the back key.
        initLeftMenuIcon {
            showExitDialog()
        }.setImageResource(R.drawable.state_add_order_cancel)

        val rightTv = initRightText {
            // 保存
            save()
        }
        rightTv.setTextColor(rightTv.resources.getColor(R.color.state_color_FF107EF7))
        rightTv.text = rightTv.getContext().getString(R.string.state_save)
    }

    private fun setupContent() {
        store?.let {
            val tvStore = findViewById<TextView>(R.id.tvStore)
            tvStore.text = it.hotelName
        }

        room?.let {
            val tvRoom = findViewById<TextView>(R.id.tvRoomType)
            tvRoom.text = String.format("%s %s", it.roomType, it.roomNo)
        }

        val rvAddConsumer = findViewById<RecyclerView>(R.id.rvAddConsumer)
        rvAddConsumer.layoutManager = LinearLayoutManager(this)

        // Rows are shown through headerAndFooterAdapter, so the "add" footer view always sits
        // after the last guest row.
        adapter = CheckInOrderAdapter(rvAddConsumer)

        // 添加
        val footView = createFooterView()
        adapter?.addFooterView(footView)

        rvAddConsumer.adapter = adapter?.headerAndFooterAdapter

        // Passing null makes openCustomerInput launch the add flow rather than the edit flow.
        ViewUtils.setOnClickListener(footView, View.OnClickListener {
            openCustomerInput(null)
        })

        // 跳转编辑入住单
        adapter?.setOnRVItemClickListener(object : BGAOnRVItemClickListener {
            override fun onRVItemClick(parent: ViewGroup?, itemView: View?, position: Int) {
                // Stored before launching the editor so that onActivityResult knows which row to
                // replace with the edited guest.
                selectedPosition = position
                openCustomerInput(adapter!!.data[position])
            }
        })
        // 删除
        adapter?.setOnItemChildClickListener(object : BGAOnItemChildClickListener {
            override fun onItemChildClick(parent: ViewGroup?, childView: View?, position: Int) {
                // Any child click on a row removes that guest right away, with no confirmation.
                adapter?.removeItem(position)
            }
        })

        // 时间起止范围
        setupDatePickers()

        // EDIT fills both date views from the order's saved times, ADD computes default dates, and
        // NONE leaves the views empty.
        when (pageState) {
            PageState.EDIT -> {
                val tvTitle = findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = getString(R.string.state_edit_order)
                adapter?.data = customers
                findViewById<DateInputView>(R.id.checkInDateView).setDateFromMillis(order!!.checkinTime)
                findViewById<DateInputView>(R.id.checkoutDateView).setDateFromMillis(order!!.checkoutTime)
            }
            PageState.ADD -> {
                val tvTitle = findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = getString(R.string.state_add_order)
                fillDefaultDates()
            }
            PageState.NONE -> {}
        }
    }

    // 填充默认日期
    private fun fillDefaultDates() {
        // With betweenArr[1] == 0 the check-in is CalendarHelper.getNowOrNoon(). Otherwise it is noon
        // of that many days ahead: 2 gives noon two days after today. Check-out defaults to the
        // next day's noon.
        val checkInTime =
            if (betweenArr!![1] == 0) {
                CalendarHelper.getNowOrNoon()
            } else {
                CalendarHelper.getNoonOfDay(CalendarHelper.getMillisAfterDays(betweenArr!![1]))
            }
        findViewById<DateInputView>(R.id.checkInDateView).setDateFromMillis(checkInTime)
        val checkOutTime = CalendarHelper.getNextDayNoon(checkInTime)
        findViewById<DateInputView>(R.id.checkoutDateView).setDateFromMillis(checkOutTime)
    }

    // 打开添加/编辑入住人
    private fun openCustomerInput(item: CheckInOrderBean?) {
        // Both dates must be chosen first, because the guest editor receives the order's check-in
        // and check-out timestamps.
        findViewById<DateInputView>(R.id.checkInDateView).date ?: run {
            ToastUtils.show(this, getString(R.string.state_choose_checkin_tip))
            return
        }
        findViewById<DateInputView>(R.id.checkoutDateView).date ?: run {
            ToastUtils.show(this, getString(R.string.state_choose_checkout_tip))
            return
        }
        val checkInAtTimestamp = findViewById<DateInputView>(R.id.checkInDateView).timestamp
        val checkOutAtTimestamp = findViewById<DateInputView>(R.id.checkoutDateView).timestamp
        // Shadows the betweenArr field with a range derived from the chosen dates. If
        // getDaysFromToday returns 1 for check-in and 4 for check-out, the array is [1, 0, 4].
        val betweenArr =
            intArrayOf(
                CalendarHelper.getDaysFromToday(checkInAtTimestamp).toInt(),
                0,
                CalendarHelper.getDaysFromToday(checkOutAtTimestamp).toInt()
            )
        if (item == null) {
            // Request code 1 matches the check in onActivityResult.
            CustomerInputActivity.Launcher.startAdd(
                this,
                checkInAtTimestamp,
                checkOutAtTimestamp,
                betweenArr,
                1
            )
        } else {
            // In ADD mode order is null, so the editor receives -1 as the check-in status.
            CustomerInputActivity.Launcher.startEdit(
                this,
                checkInAtTimestamp,
                checkOutAtTimestamp,
                order?.checkinStatus ?: -1,
                betweenArr,
                item,
                1
            )
        }
    }

    // 时间起止范围
    private fun setupDatePickers() {
        // Both pickers are limited by the betweenArr field received from the caller. Each OK
        // handler returns true when it accepts the picked date.
        val checkInDateView = findViewById<DateInputView>(R.id.checkInDateView)
        checkInDateView.setDateBetween(betweenArr!!)
        checkInDateView.setTitle(getString(R.string.state_choose_checkin))
        checkInDateView.setOnOkClickListener(object : OnOkClickListener {
            override fun onOkClick(wrapper: ResultHolder): Boolean {
                // With no check-out chosen yet, any check-in is accepted. Otherwise it must come
                // before check-out, and clampCheckin then pulls guest check-in times up to the new
                // start.
                val outDate: ResultHolder? = findViewById<DateInputView>(R.id.checkoutDateView).date
                if (outDate == null) {
                    // 未选离店日期
                    findViewById<DateInputView>(R.id.checkInDateView).date = wrapper
                    return true
                }
                // 已选离店日期, 判断开始结束日期
                val isBefore = checkInDateView.isBefore(wrapper, outDate)
                if (isBefore) {
                    findViewById<DateInputView>(R.id.checkInDateView).date = wrapper
                    clampCheckin(findViewById<DateInputView>(R.id.checkInDateView).timestamp)
                } else {
                    ToastUtils.show(
                        this@AddOrderActivity,
                        getString(R.string.state_checkin_tip)
                    )
                }
                return isBefore
            }
        })
        // Only for an order whose status equals OrderBean.CHECKIN_STATUS_OCCUPIED, a click on the
        // check-in view shows the edit-not-allowed toast.
        if (order != null && order!!.checkinStatus == OrderBean.CHECKIN_STATUS_OCCUPIED) {
            // 入住时间不可修改
            checkInDateView.setOnClickListener {
                ToastUtils.show(
                    this,
                    getString(R.string.state_checkin_time_edit_fail)
                )
            }
        }

        val checkOutDateView = findViewById<DateInputView>(R.id.checkoutDateView)
        checkOutDateView.setDateBetween(betweenArr!!)
        checkOutDateView.setTitle(getString(R.string.state_choose_checkout))
        checkOutDateView.setOnOkClickListener(object : OnOkClickListener {
            override fun onOkClick(wrapper: ResultHolder): Boolean {
                val inDate: ResultHolder? = findViewById<DateInputView>(R.id.checkInDateView).date
                if (inDate == null) {
                    // 未选入住日期
                    findViewById<DateInputView>(R.id.checkoutDateView).date = wrapper
                    return true
                }
                // 已选入住日期, 判断开始结束日期
                val isBefore = checkOutDateView.isBefore(inDate, wrapper)
                if (isBefore) {
                    findViewById<DateInputView>(R.id.checkoutDateView).date = wrapper
                    clampCheckout(findViewById<DateInputView>(R.id.checkoutDateView).timestamp)
                } else {
                    ToastUtils.show(
                        this@AddOrderActivity,
                        getString(R.string.state_checkout_tip)
                    )
                }
                return isBefore
            }
        })
    }

    /**
     * Builds the "add" row shown under the guest list: orange 14sp text with a leading icon.
     */
    private fun createFooterView(): TextView {
        val footerText = TextView(this)
        footerText.text = getString(R.string.state_add)
        footerText.textSize = 14f
        footerText.setTextColor(resources.getColor(R.color.state_color_FFFF9500))
        val vertical = resources.getDimensionPixelSize(R.dimen.dp_4)
        footerText.setPadding(0, vertical, 0, vertical)

        val drawablePadding = resources.getDimensionPixelSize(R.dimen.dp_6)
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.state_add_order, null)
        drawable?.let {
            // setCompoundDrawables draws only drawables that already have bounds, so the bounds
            // are set to the drawable's minimum size first.
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            footerText.setCompoundDrawables(it, null, null, null)
        }
        footerText.compoundDrawablePadding = drawablePadding
        return footerText
    }

    // 离店时间不得晚于结束日期
    private fun clampCheckout(timestamp: Long) {
        val list = adapter?.data
        list?.forEach {
            if (it.checkoutTime > timestamp) {
                it.checkoutTime = timestamp
            }
        }
        adapter?.data = list
    }

    // 入住时间不得早于开始日期
    private fun clampCheckin(timestamp: Long) {
        val list = adapter?.data
        list?.forEach {
            if (it.checkinTime < timestamp) {
                it.checkinTime = timestamp
            }
        }
        adapter?.data = list
    }

    // 保存
    private fun save() {
        // The checks run in a fixed order (check-in date, check-out date, at least one guest,
        // unique phone numbers), and the first one that fails shows a toast and stops the save.
        findViewById<DateInputView>(R.id.checkInDateView).date ?: run {
            ToastUtils.show(this, getString(R.string.state_choose_checkin_tip))
            return
        }
        findViewById<DateInputView>(R.id.checkoutDateView).date ?: run {
            ToastUtils.show(this, getString(R.string.state_choose_checkout_tip))
            return
        }
        val count = adapter?.data?.size ?: 0
        if (count == 0) {
            ToastUtils.show(this, getString(R.string.state_customer_not_empty))
            return
        }

        // Falls back to an empty list if the data is not an ArrayList. The count check above has
        // already ruled out a null or empty list.
        val list = adapter?.data as? ArrayList<CheckInOrderBean> ?: ArrayList()
        if (presenter.hasDuplicatePhoneNo(list)) {
            ToastUtils.show(this, getString(R.string.state_same_phone))
            return
        }

        when (pageState) {
            PageState.EDIT -> {
                LoadingDialog.show(this, R.string.state_loading)
                // The order object is updated before the request, so showOrderModified returns the
                // new times even though the presenter receives them as separate arguments.
                order?.checkinTime = findViewById<DateInputView>(R.id.checkInDateView).timestamp
                order?.checkoutTime = findViewById<DateInputView>(R.id.checkoutDateView).timestamp

                launch {
                    // Sends the store's projectId (or "" if absent) and the order's checkinId (or
                    // -1), along with the current date views and guest list.
                    presenter.modifyOrder(
                        modifiedTime = modifyTime,
                        projectId = store?.projectId ?: "",
                        checkId = order?.checkinId ?: -1,
                        checkinAt = findViewById<DateInputView>(R.id.checkInDateView).timestamp,
                        checkoutAt = findViewById<DateInputView>(R.id.checkoutDateView).timestamp,
                        customers = list
                    )
                }
            }
            PageState.ADD -> {
                // 保存入住单
                LoadingDialog.show(this, R.string.state_loading)

                launch {
                    // The store's projectId is sent as storeId, a missing room sends -1 as roomId,
                    // and the source is always "APP".
                    presenter.createOrder(
                        storeId = store?.projectId ?: "",
                        roomId = room?.roomId ?: -1,
                        source = "APP",
                        checkinAt = findViewById<DateInputView>(R.id.checkInDateView).timestamp,
                        checkoutAt = findViewById<DateInputView>(R.id.checkoutDateView).timestamp,
                        customers = list
                    )
                }
            }
            PageState.NONE -> {}
        }
    }

    /**
     * Always dismisses the loading dialog and shows the server message. Only the one error code
     * checked below also closes the page and posts both refresh events.
     */
    override fun showOrderFailed(message: String, errorCode: String) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
        ToastUtils.show(this, message)
        // 该错误码时关闭页面并通知刷新
        errorCode.takeIf { "10103605" == it }?.apply {
            finish()
            TuyaSmartSdk.getEventBus().post(RefreshOrderModel())
            TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
        }
    }

    /**
     * The create flow ends here without setting a result, because startAdd uses startActivity, and
     * only the room-state refresh is posted.
     */
    override fun showOrderId(result: String) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }

        finish()

        // 刷新房态
        TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
    }

    /**
     * Puts the updated order and the current guest list into the launching intent and returns it
     * as RESULT_OK to the fragment that called startEdit, then posts both refresh events.
     */
    override fun showOrderModified(result: String) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
        intent?.putExtra("order", order)
        intent?.putExtra("customers", adapter?.data as? ArrayList<CheckInOrderBean>)
        setResult(Activity.RESULT_OK, intent)
        finish()
        TuyaSmartSdk.getEventBus().post(RefreshOrderModel())
        TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
    }

    /**
     * Handles only request code 1. The returned guest comes in the "order" extra, and a "type"
     * other than "edit" or "add" is ignored.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (requestCode == 1) {
            val bean = data.getSerializableExtra("order") as? CheckInOrderBean
            bean?.also { order ->
                when (data.getStringExtra("type")) {
                    "edit" -> {
                        adapter?.setItem(selectedPosition, order)
                    }
                    "add" -> {
                        // 添加
                        adapter?.addLastItem(order)
                    }
                }
            }
        }
    }

    /**
     * Every exit path goes through here, so each closing of the page plays the slide-out
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * The back key never closes the page directly; it always asks for confirmation first.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        // Confirming with onConfirm() closes the page. onCancel() leaves it open.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this@AddOrderActivity,
            getString(R.string.state_tip),
            getString(R.string.state_not_save_info),
            getString(R.string.state_ok),
            getString(R.string.state_no),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirm() {
                    finish()
                }

                override fun onCancel() {}
            })
    }

    /**
     * startAdd starts the page without expecting a result. startEdit starts it from a fragment
     * with a request code, so showOrderModified's result reaches that fragment.
     */
    companion object Launcher {
        /**
         * Makes startAdd callable from Java as a static method on AddOrderActivity. startEdit
         * lacks this annotation, so Java must call it through Launcher.
         */
        @JvmStatic
        fun startAdd(
            context: Context,
            betweenArr: IntArray, // 多日订单起止时间
            room: RoomBean
        ) {
            val intent = Intent(context, AddOrderActivity::class.java)
            intent.putExtra("between_arr", betweenArr)
            intent.putExtra("page_state", PageState.ADD.name)
            intent.putExtra("room", room)
            context.startActivity(intent)
        }

        /**
         * The context is used only to build the intent, while the fragment starts it and receives
         * the result.
         */
        fun startEdit(
            fragment: Fragment,
            context: Activity,
            modifyTime: Long,
            betweenArr: IntArray, // 多日订单起止时间
            room: RoomBean,
            order: OrderBean,
            customers: ArrayList<CheckInOrderBean>, // 入住人
            requestCode: Int,
        ) {
            val intent = Intent(context, AddOrderActivity::class.java)
            intent.putExtra("between_arr", betweenArr)
            intent.putExtra("page_state", PageState.EDIT.name)
            intent.putExtra("room", room)
            intent.putExtra("modify_time", modifyTime)
            intent.putExtra("order", order)
            intent.putExtra("customers", customers)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Calls presenter.onDestroy() and clears the store helper's current store.
     */
    override fun onDestroy() {
        super.onDestroy()

        presenter.onDestroy()
        storeHelper.clearCurrentStore()
    }
}
