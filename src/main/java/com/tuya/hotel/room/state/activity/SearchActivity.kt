/*
 * Lets a user search the current store's rooms by keyword and shows the matching room orders in a
 * calendar view, or an empty-state view when nothing matches. Typing toggles the clear icon and
 * switches the side button between search and cancel. The button or the keyboard's send action
 * trims the text, hides the keyboard and calls performSearch. Results come back through the
 * SearchContract.View callbacks, and each of them dismisses the loading dialog. The activity
 * listens on the SDK event bus from onCreate to onDestroy, so any RefreshRoomStateModel, including
 * the one its own showLoading posts, reruns the last search.
 */
package com.tuya.hotel.room.state.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.helper.IHotelStoreHelper
import com.tuya.hotel.room.state.bean.RoomBean
import com.tuya.hotel.room.state.event.RefreshRoomStateEvent
import com.tuya.hotel.room.state.mvp.contract.SearchContract
import com.tuya.hotel.room.state.view.calendar.TyCalendarView
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch
import unnamed.CoroutineActivity
import unnamed.LoadingDialog
import unnamed.OrderEntity
import unnamed.R
import unnamed.RoomOrders
import unnamed.RefreshRoomStateModel
import unnamed.SearchPresenter
import unnamed.ServiceManager
import unnamed.ToastUtils
import unnamed.addTextChanged

class SearchActivity : CoroutineActivity(), RefreshRoomStateEvent, SearchContract.View {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    /**
     * Built on first use through the presenter getter; onDestroy reads that getter, so a presenter
     * is created even if no search ever ran.
     */
    private val presenterLazy = lazy {
        SearchPresenter(this, this)
    }

    /**
     * Resolved through ServiceManager on first access; onCreate reads the current store from it
     * and onDestroy clears that store.
     */
    private val storeHelperLazy: Lazy<IHotelStoreHelper> = lazy {
        ServiceManager.getInstance().getService<HotelHelperService>(HotelHelperService::class.java.name).getStoreHelper(this)
    }

    private val etContent by lazy { findViewById<EditText>(R.id.etContent) }
    private val ivClearContent by lazy { findViewById<View>(R.id.ivClearContent) }
    private val tvCancel by lazy { findViewById<TextView>(R.id.tvCancel) }
    private val calendarView by lazy { findViewById<TyCalendarView>(R.id.calendarView) }
    private val tvEmptyContent by lazy { findViewById<View>(R.id.tvEmptyContent) }

    /**
     * Set once in onCreate and stays empty when the store helper has no current store.
     */
    private var projectId = ""
    /**
     * Holds the last submitted trimmed query; event-driven reruns reuse it, so a refresh repeats
     * the previous query even if the field has been edited since.
     */
    private var searchText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.state_activity_search)
        // Must precede any event delivery to onEvent; the matching unregister is in onDestroy.
        TuyaSmartSdk.getEventBus().register(this)
        projectId = storeHelper.getCurrentStore()?.projectId ?: ""

        // Trimming makes whitespace-only input count as empty, so "  " keeps the clear icon hidden
        // and the button reading cancel.
        etContent.addTextChanged { s, _, _, _ -> s?.toString()?.apply { updateActionButton(trim()) } }

        ivClearContent.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            etContent.setText("")
        }

        tvCancel.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // The button's action depends on the current trimmed text, not on its label: non-empty
            // text searches, empty text leaves the screen.
            searchText = etContent.text.toString().trim()
            if (searchText.isNotEmpty()) {
                // hide keyboard
                hideKeyboard()
                // search room by keyword
                performSearch()
            } else {
                onBackPressed()
            }
        }

        // listener for the action button of the keyboard
        etContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                searchText = etContent.text.toString().trim()
                if (searchText.isNotEmpty()) {
                    hideKeyboard()
                    // search room by keyword
                    performSearch()
                }
            }

            // Reports the event as handled only for the send action, so other editor actions keep
            // their default handling.
            actionId == EditorInfo.IME_ACTION_SEND
        }

        // disable refresh
        calendarView.setRefreshAllowed(false)
        // Refresh is switched off here, so the list is reloaded only through performSearch.
        calendarView.setOnRefreshEnable(false)
        // Tapping checkout asks whether the room should be cleaned before anything is synced.
        calendarView.setOnCheckoutClickListener { orderEntity, roomBean, checkoutOrderList ->
            showCleanDialog(orderEntity, roomBean, checkoutOrderList)
        }
    }

    private fun performSearch() {
        // Scroll is reset before every search, including reruns triggered by events.
        calendarView.resetScroll()
        LoadingDialog.show(this, R.string.state_loading)
        // The loading dialog stays up until showSearchResults, showNoResult or showMessage
        // dismisses it.
        launch {
            presenter.searchRooms(projectId, searchText)
        }
    }

    private fun updateActionButton(s: String) {
        if (s.isNotEmpty()) {
            ivClearContent.visibility = View.VISIBLE
            tvCancel.text = getString(R.string.state_search)
        } else {
            ivClearContent.visibility = View.GONE
            tvCancel.text = getString(R.string.state_cancel)
        }
    }

    override fun showSearchResults(rooms: List<RoomOrders>) {
        tvEmptyContent.visibility = View.GONE
        calendarView.visibility = View.VISIBLE
        calendarView.showContent()
        calendarView.bindRooms(rooms)

        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    override fun showNoResult() {
        tvEmptyContent.visibility = View.VISIBLE
        calendarView.visibility = View.GONE

        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    override fun showMessage(message: String) {
        ToastUtils.show(this, message)

        if (LoadingDialog.isShowing()) {
            LoadingDialog.dismiss()
        }
    }

    override fun showLoading() {
        // Posting RefreshRoomStateModel makes this activity's own onEvent run performSearch again,
        // so each showLoading call repeats the current search.
        TuyaSmartSdk.getEventBus().post(RefreshRoomStateModel())
    }

    private fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    /**
     * Cancel reopens the check-in detail for the same order; confirm shows one loading dialog and
     * then launches a separate syncRoomStatus coroutine for each pair, passing first and second,
     * so a list of two pairs starts two calls.
     */
    private fun showCleanDialog(orderEntity: OrderEntity, roomBean: RoomBean, checkoutOrderList: ArrayList<Pair<Long, Long>>) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            getString(R.string.state_tip),
            getString(R.string.state_msg_clean_room),
            getString(R.string.state_ok),
            getString(R.string.state_no),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancel() {
                    calendarView.openCheckInDetail(orderEntity, roomBean)
                }

                override fun onConfirm() {
                    LoadingDialog.show(this@SearchActivity, R.string.state_loading)
                    checkoutOrderList.forEach { pair ->
                        launch { presenter.syncRoomStatus(pair.first, pair.second) }
                    }
                }
            })
    }

    /**
     * Hops to the UI thread because performSearch touches views and the event may be delivered on
     * another thread.
     */
    override fun onEvent(model: RefreshRoomStateModel) {
        runOnUiThread {
            performSearch()
        }
    }

    /**
     * The presenter is torn down and the current store cleared before the activity stops receiving
     * refresh events.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        storeHelper.clearCurrentStore()
        TuyaSmartSdk.getEventBus().unregister(this)
    }

    private val presenter: SearchPresenter
        get() = presenterLazy.value

    private val storeHelper: IHotelStoreHelper
        get() = storeHelperLazy.value

}
