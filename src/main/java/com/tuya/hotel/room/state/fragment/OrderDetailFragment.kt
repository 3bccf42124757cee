/*
 * Shows one check-in order (dates, number of nights, status badge, optional source and guest list)
 * and lets staff call a guest, send a password SMS, check out or edit the order. newInstance packs
 * the order and two flags into the arguments, onCreate unpacks them and reads the project id from
 * the current store, and onViewCreated binds the views before asking the presenter for the full
 * detail. Network results come back through the OrderDetailContract.View callbacks, which fill the
 * adapter, toast, or close the screen. Editing goes to AddOrderActivity under request code 41, and
 * onActivityResult applies what it returns to the list and the date labels.
 */
package com.tuya.hotel.room.state.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.base.BaseHotelFragment
import com.tuya.hotel.room.common.api.helper.IHotelStoreHelper
import com.tuya.hotel.room.state.activity.AddOrderActivity
import com.tuya.hotel.room.state.bean.CheckInOrderBean
import com.tuya.hotel.room.state.bean.CheckInOrderDetailBean
import com.tuya.hotel.room.state.bean.OrderBean
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.mvp.contract.OrderDetailContract
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import kotlinx.coroutines.launch
import unnamed.CallPhoneDialog
import unnamed.CalendarHelper
import unnamed.CustomerInfoAdapter
import unnamed.LoadingDialog
import unnamed.OrderDetailPresenter
import unnamed.RefreshOrderModel
import unnamed.RefreshRoomStateModel
import unnamed.R
import unnamed.ServiceManager
import unnamed.ToastUtils
import unnamed.formatTime

class OrderDetailFragment : BaseHotelFragment(), OrderDetailContract.View {

    companion object {
        @JvmStatic
        fun newInstance(order: OrderBean, pms: Boolean, showSource: Boolean): OrderDetailFragment {
            val orderDetailFragment = OrderDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("order", order)
            bundle.putBoolean("pms", pms)
            bundle.putBoolean("source", showSource)
            orderDetailFragment.arguments = bundle
            return orderDetailFragment
        }
    }

    override fun getPageName(): String {
        return OrderDetailFragment::class.java.simpleName
    }

    /**
     * Stays null when the "order" argument is missing or is not an OrderBean; most code below then
     * falls back to -1 ids or skips work.
     */
    private var order: OrderBean? = null
    /**
     * When true, the check-out footer button is never added.
     */
    private var pms: Boolean = false
    private var showSource: Boolean = false

    private var adapter: CustomerInfoAdapter? = null

    /**
     * Lazy, so the presenter is built on first use; requireContext throws if that first use
     * happens while the fragment is detached.
     */
    private val presenter: OrderDetailPresenter by lazy {
        OrderDetailPresenter(requireContext(), this)
    }
    private val storeHelper: IHotelStoreHelper by lazy {
        (ServiceManager.getInstance()
                .getService(HotelHelperService::class.java.name) as HotelHelperService).getStoreHelper(requireContext())
    }

    /**
     * Left empty when there is no current store, and then sent as-is with every presenter request.
     */
    private var projectId = ""
    /**
     * Holds -1 until showOrderDetail stores the server value, and openAddOrder passes it on to the
     * edit screen.
     */
    private var modifyTime = -1L

    private val datePattern = "yyyy.MM.dd HH:mm"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            order = getSerializable("order") as? OrderBean
            pms = getBoolean("pms")
            showSource = getBoolean("source")
        }
        projectId = storeHelper.getCurrentStore()?.projectId ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.state_fragment_order_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        loadDetail()
    }

    private fun bindViews(view: View) {
        val orderBean = order
        // The label reads "<source label>:<order source>", and is hidden when showSource is false.
        if (showSource) {
            view.findViewById<TextView>(R.id.tvOrderSource)!!.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvOrderSource)!!.text = getString(R.string.state_order_source) + ":" + orderBean?.source
        } else {
            view.findViewById<TextView>(R.id.tvOrderSource)!!.visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.tvDate)!!.text = String.format("%s ~ %s", orderBean?.checkinTime?.formatTime(datePattern), orderBean?.checkoutTime?.formatTime(datePattern))
        // Only these three statuses set a text and badge; any other status leaves the layout's
        // defaults in place.
        when (orderBean?.checkinStatus) {
            OrderBean.CHECKIN_STATUS_SLEEP_OUT -> {
                view.findViewById<TextView>(R.id.tvCheckInStatus)!!.text = getString(R.string.state_room_sleep_out)
                view.findViewById<TextView>(R.id.tvCheckInStatus)!!.setBackgroundResource(R.drawable.state_shape_room_sleep_out)
            }
            OrderBean.CHECKIN_STATUS_OCCUPIED -> {
                view.findViewById<TextView>(R.id.tvCheckInStatus)!!.text = getString(R.string.state_room_occupied)
                view.findViewById<TextView>(R.id.tvCheckInStatus)!!.setBackgroundResource(R.drawable.state_shape_room_occupied)
            }
            OrderBean.CHECKIN_STATUS_ON_CHANGE -> {
                view.findViewById<TextView>(R.id.tvCheckInStatus)!!.text = getString(R.string.state_room_on_change)
                view.findViewById<TextView>(R.id.tvCheckInStatus)!!.setBackgroundResource(R.drawable.state_shape_room_no_change)
            }
        }
        if (orderBean != null) {
            val days = CalendarHelper.getDayGap(orderBean.checkinTime, orderBean.checkoutTime)
            // A gap of 0 or 1 takes the singular word, so 1 gives "1 <night>" and 3 gives "3
            // <nights>".
            val night = if (days <= 1L) getString(R.string.state_night) else getString(R.string.state_nights)
            view.findViewById<TextView>(R.id.tvCheckInNight)!!.text = String.format("%s %s", days, night)
        }

        val viewList = view.findViewById<RecyclerView>(R.id.rvConsumerList)!!
        // The flag given to the adapter is false only for ON_CHANGE orders; every other status,
        // and a null order, passes true.
        adapter = CustomerInfoAdapter(viewList, orderBean?.checkinStatus != OrderBean.CHECKIN_STATUS_ON_CHANGE)
        view.findViewById<RecyclerView>(R.id.rvConsumerList)!!.layoutManager = LinearLayoutManager(context)
        // The wrapping adapter is the one attached, so the footer added below is shown after the
        // guest rows.
        view.findViewById<RecyclerView>(R.id.rvConsumerList)!!.adapter = adapter?.headerAndFooterAdapter

        adapter?.setOnItemChildClickListener { group, view, position ->
            when (view.id) {
                R.id.tvPhone -> {
                    // Builds "+<countryCode> <phoneNo>", for example country code 86 and number
                    // 13800000000 give "+86 13800000000".
                    showPhoneDialog("+" + adapter!!.data[position].countryCode + " " + adapter!!.data[position].phoneNo)
                }
                R.id.tvSendPsw -> {
                    // SLEEP_OUT orders get a toast and stop here, only OCCUPIED orders reach
                    // sendPassword, and ON_CHANGE orders do nothing on this tap.
                    if (order?.checkinStatus == OrderBean.CHECKIN_STATUS_SLEEP_OUT) {
                        ToastUtils.show(requireContext(), R.string.state_not_at_time)
                        return@setOnItemChildClickListener
                    }
                    if (order != null && order?.checkinStatus == OrderBean.CHECKIN_STATUS_OCCUPIED) {
                        adapter?.data?.get(position)?.let {
                            sendPassword("+${it.countryCode} ${it.phoneNo}", it.checkinOrderId)
                        }
                    }
                }
            }
        }

        // The check-out button is added when not in pms mode and the order is not ON_CHANGE; a
        // null order also gets the button.
        if (!pms && (orderBean == null || order?.checkinStatus != OrderBean.CHECKIN_STATUS_ON_CHANGE)) {
            val checkOutButton = createCheckOutButton()
            adapter?.addFooterView(checkOutButton)
            checkOutButton.setOnClickListener {
                showCheckOutDialog()
            }
        }
    }

    /**
     * Runs the fetch in a coroutine; a null order sends -1 as the check-in id, and showOrderDetail
     * or showError receives the result.
     */
    fun loadDetail() {
        launch {
            presenter.fetchDetail(projectId, order?.checkinId ?: -1L)
        }
    }

    /**
     * Stores modifyTime for a later edit and replaces the guest list with the server's check-in
     * orders.
     */
    override fun showOrderDetail(result: CheckInOrderDetailBean) {
        modifyTime = result.modifyTime
        adapter?.data = result.checkinOrders
    }

    /**
     * The loading dialog shown by the check-out confirm is dismissed here on success.
     */
    override fun showCheckedOut(result: String) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
        // Leaves the screen first, then posts the refresh events on the SDK event bus so the order
        // list and the room-state calendar reload.
        activity?.onBackPressed()
        TuyaSmartSdk.getEventBus().post(RefreshOrderModel())
        TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
    }

    /**
     * The result text is not shown; a fixed success message is used instead.
     */
    override fun showPasswordSent(result: String) {
        ToastUtils.show(context, getString(R.string.state_send_psw_success))
    }

    override fun showError(msg: String) {
        ToastUtils.show(context, msg)
        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    private fun showPhoneDialog(number: String) {
        val dialog = CallPhoneDialog(number, requireActivity())
        dialog.show()
    }

    /**
     * The name argument is the formatted phone string, appended to the dialog message; the SMS
     * request goes out only on confirm.
     */
    private fun sendPassword(name: String, orderId: Long) {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, getString(R.string.state_send_password), getString(R.string.state_send_password_to) + name,
                getString(R.string.state_confirm), getString(R.string.state_cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirm() {
                        presenter.sendSmsNotice(projectId, orderId)
                    }

                    override fun onCancel() {}

                })
    }

    private fun showCheckOutDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", getString(R.string.room_check_out),
                getString(R.string.state_confirm), getString(R.string.state_cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirm() {
                        // The loading dialog stays up until showCheckedOut or showError
                        // dismisses it. Both check isShowing first, so a second dismiss is
                        // avoided.
                        LoadingDialog.show(context, R.string.state_loading)
                        // A null order sends -1 as the check-in id.
                        presenter.checkOut(projectId, order?.checkinId ?: -1L)
                    }

                    override fun onCancel() {
                    }

                })
    }

    /**
     * Built in code as a list footer, so it uses RecyclerView.LayoutParams: full width, 48dp high,
     * with a 16dp top margin.
     */
    private fun createCheckOutButton(): View {
        val button = TextView(context)
        button.gravity = Gravity.CENTER
        button.textSize = 17f
        button.setTextColor(resources.getColor(R.color.state_color_FFFFFF))
        button.text = getString(R.string.state_room_checkout)
        button.setBackgroundResource(R.drawable.state_shape_btn)
        val height = resources.getDimensionPixelOffset(R.dimen.dp_48)
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height)
        layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_16)
        button.layoutParams = layoutParams
        return button
    }

    /**
     * Call only after showOrderDetail has filled the adapter and with a non-null order, because
     * both are force-unwrapped and the guest list must be an ArrayList for the cast. The request
     * code 41 is the value onActivityResult matches.
     */
    fun openAddOrder(roomBean: RoomBean) {
        val dateRange = intArrayOf(0, 0, 365)
        AddOrderActivity.startEdit(this, requireActivity(), modifyTime, dateRange, roomBean, order!!,
                adapter!!.data!! as ArrayList<CheckInOrderBean>, 41)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without a data Intent changes nothing.
        data ?: return

        when (requestCode) {
            41 -> {
                // A missing "customers" extra sets the adapter data to null, and a missing "order"
                // extra resets both stored times to 0.
                val customers = data.getSerializableExtra("customers") as? ArrayList<CheckInOrderBean>
                val orderBean = data.getSerializableExtra("order") as? OrderBean
                adapter?.data = customers
                order?.checkinTime = orderBean?.checkinTime ?: 0L
                order?.checkoutTime = orderBean?.checkoutTime ?: 0L

                // Accessed through view?.run because the result can arrive after the view is gone,
                // in which case the labels are skipped.
                view?.run {
                    findViewById<TextView>(R.id.tvDate)?.let {
                        it.text = String.format("%s ~ %s", orderBean?.checkinTime?.formatTime(datePattern), orderBean?.checkoutTime?.formatTime(datePattern))
                    }
                }

                if (orderBean != null) {
                    // Uses the same singular/plural rule as bindViews, so labels from the edit
                    // result match the first render.
                    val days = CalendarHelper.getDayGap(orderBean.checkinTime, orderBean.checkoutTime)
                    val night = if (days <= 1L) getString(R.string.state_night) else getString(R.string.state_nights)

                    view?.run {
                        findViewById<TextView>(R.id.tvCheckInNight)?.text = String.format("%s %s", days, night)
                    }
                }
            }
        }
    }

    /**
     * Releases the presenter and clears the helper's current store, so code that later reads the
     * current store from this helper finds none until it is set again.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        storeHelper.clearCurrentStore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
