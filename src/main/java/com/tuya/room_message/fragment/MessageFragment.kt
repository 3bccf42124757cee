/*
 * Shows one paged list of hotel messages for a single message type, taken from the fragment
 * arguments. Each page is requested through the presenter, and the results come back through the
 * contract callbacks. The first page is loaded when the view is created, pull-to-refresh reloads
 * it, and reaching the end of the list requests the next page. Returned messages are merged into
 * one shared list, with a time header added whenever the day changes, and that list backs the
 * adapter. Tapping an item asks the presenter to mark it processed; on success the item's status
 * is updated and an event is posted.
 */
package com.tuya.room_message.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.hotel.room.common.api.HotelHelperService
import com.tuya.hotel.room.common.api.base.BaseHotelFragment
import com.tuya.room_message.bean.MessageAllSwitchBean
import com.tuya.room_message.bean.MsgItemBean
import com.tuya.room_message.bean.MsgItemWrapperBean
import com.tuya.room_message.bean.MultipleTypeBean
import com.tuya.room_message.bean.TimeItemBean
import com.tuya.room_message.bean.UnreadMsgCountBean
import com.tuya.room_message.mvp.MessageContract
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.uispecs.component.SwipeToLoadLayout
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch
import unnamed.R
import unnamed.LoadingDialog
import unnamed.DateUtil
import unnamed.MessagePresenter
import unnamed.MessageProcessedEvent
import unnamed.MsgItemAdapter
import unnamed.RefreshMessageEvent
import unnamed.ServiceManager
import java.util.Collections

class MessageFragment : BaseHotelFragment(), MessageContract.View {

    /**
     * The lazy delegates call requireContext, so they must first be touched only after the
     * fragment is attached; here that happens in onViewCreated.
     */
    private val presenter by lazy { MessagePresenter(this.requireContext(), this) }
    private val storeHelper by lazy {
        ServiceManager.getInstance().getService<HotelHelperService>(HotelHelperService::class.java.name).getStoreHelper(requireContext())
    }
    /**
     * The adapter holds this same items list, so appendMessages changes the list in place and then
     * calls notifyDataSetChanged rather than handing the adapter a new list.
     */
    private val adapter by lazy { MsgItemAdapter(requireContext(), items) }

    private lateinit var swipeToLoadLayout: SwipeToLoadLayout
    private var projectId = ""
    private var msgType = -1
    private var selectedItem: MsgItemBean? = null
    private val items = ArrayList<MultipleTypeBean>()

    /**
     * This is the last page number requested. A value of 0 means the next request fetches page 1,
     * which clears the list.
     */
    private var pageNum = 0
    private var pageSize = 20
    private var hasMore = true

    companion object {

        @JvmStatic
        fun newInstance(msgType: Int) = MessageFragment().apply {
            arguments = Bundle().apply {
                putInt("msgType", msgType)
            }
        }
    }

    override fun getPageName(): String = MessageFragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.msg_fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        swipeToLoadLayout = view.findViewById(R.id.swipe_layout_container)
        val containerView = LayoutInflater.from(context).inflate(R.layout.msg_layout_msg_content, swipeToLoadLayout, false)
        swipeToLoadLayout.addView(containerView)
        swipeToLoadLayout.setTargetView(containerView)
        // The built-in load-more is switched off because paging is driven by the scroll listener
        // below.
        swipeToLoadLayout.isLoadMoreEnabled = false
        swipeToLoadLayout.setOnRefreshListener {
            // Resetting to 0 makes requestMessages ask for page 1, and appendMessages then clears
            // the old items. For example, after three pages pageNum goes 3 → 0 → 1.
            pageNum = 0
            requestMessages()
            TuyaSmartSdk.getEventBus().post(RefreshMessageEvent())
        }

        // Only types 2, 7 and 3 set the heading text. Any other type keeps whatever the layout
        // shows.
        when (msgType) {
            2 -> {
                containerView.findViewById<TextView>(R.id.tv_msgType).text = resources.getString(R.string.tysh_message_center_service)
            }
            7 -> {
                containerView.findViewById<TextView>(R.id.tv_msgType).text = resources.getString(R.string.tysh_message_center_alarm)
            }
            3-> {
                containerView.findViewById<TextView>(R.id.tv_msgType).text = resources.getString(R.string.tysh_message_center_roomstatus)
            }
        }


        containerView.findViewById<RecyclerView>(R.id.rv_messageList).layoutManager = LinearLayoutManager(requireContext())
        containerView.findViewById<RecyclerView>(R.id.rv_messageList).adapter = adapter
        adapter.setListener { item, position ->
            launch {
                // The item is stored before the request so that onProcessDone knows which row to
                // update.
                selectedItem = item
                presenter.markProcessed(projectId, item.msgId.toLong())
            }
        }

        containerView.findViewById<RecyclerView>(R.id.rv_messageList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // 判断是否滚动到了顶部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Refresh is allowed only while the list sits at its top, so pulling down
                    // mid-list scrolls instead of refreshing.
                    swipeToLoadLayout.setRefreshEnabled(isScrolledToTop(recyclerView))
                    if (isLastItemVisible(recyclerView)) {
                        // 已经滑动到底部
                        if (hasMore){
                            requestMessages()
                        }else{
                            showToastRes(R.string.tysh_not_have_more)
                        }

                    }
                }
            }
        })
        requestMessages()
    }

    private fun initArguments() {
        // Bundle.getInt returns 0 for a missing key, so -1 is kept only when arguments is null.
        msgType = arguments?.getInt("msgType") ?: -1
        projectId = storeHelper.getCurrentStore()?.projectId ?: ""
    }

    private fun requestMessages() {
        launch {
            // The page number is advanced inside the coroutine just before the call, so the page
            // sent matches the value appendMessages compares against 1.
            pageNum += 1
            presenter.loadMessageItem(projectId, msgType, pageNum, pageSize)
        }
    }

    // Adds a time header item before the first message of each day.
    private fun appendMessages(messageWrapper: MsgItemWrapperBean) {
        if (pageNum == 1) {
            items.clear()
        }
        // The last item's timeMark is carried over from the previous page. If page 2 starts on the
        // same day that page 1 ended, no duplicate header is added.
        var timeMark: Long = if (items.isNotEmpty()) items[items.size - 1].timeMark else 0L
        messageWrapper.hotelMsgList?.let { it ->
            Collections.sort(it)
            it.forEach { item ->
                item.timeMark = item.time
                // A timeMark of 0 means no earlier item exists, so the first message always gets a
                // header. Header items are marked with type 1 and messages with type 2.
                if (timeMark == 0L || !DateUtil.isSameDay(timeMark, item.time)) {
                    val timeItem = TimeItemBean()
                    timeItem.time = item.time
                    timeItem.timeMark = item.time
                    timeItem.itemType = 1
                    item.itemType = 2
                    items.add(timeItem)
                    items.add(item)
                    timeMark = item.time
                } else {
                    item.itemType = 2
                    items.add(item)
                }
            }
        }

        // The server's hasMore flag decides whether the next scroll to the bottom requests another
        // page or only shows a toast.
        hasMore = messageWrapper.hasMore
        adapter.notifyDataSetChanged()
        swipeToLoadLayout.isRefreshing = false

        // The empty view is checked after every page load, so it also shows when a refresh returns
        // nothing.
        val isEmptyShow = items.isEmpty()
        val emptyView = requireView().findViewById<LinearLayout>(R.id.emptyView)
        emptyView.visibility = if (isEmptyShow) View.VISIBLE else View.GONE
    }

    private fun isScrolledToTop(recyclerView: RecyclerView): Boolean {
        // An empty list has no child, and getFirstChildTop returns 0 for it, so an empty list
        // counts as scrolled to the top.
        return getFirstChildTop(recyclerView) >= 0;
    }

    private fun isLastItemVisible(recyclerView: RecyclerView): Boolean {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        val totalItemCount = recyclerView.adapter!!.itemCount
        val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
        val visibleItemCount = recyclerView.childCount
        // The child-count check matters for an empty list. There, totalItemCount - 1 is -1, which
        // equals the no-position result of findLastVisibleItemPosition and would otherwise trigger
        // a load.
        return lastVisibleItemPosition == totalItemCount - 1 && visibleItemCount > 0
    }


    private fun getFirstChildTop(recyclerView: RecyclerView?): Int {
        if (recyclerView == null || recyclerView.childCount == 0) {
            return 0
        }
        val firstChild = recyclerView.getChildAt(0)
        return firstChild.top
    }

    override fun showMessages(messageWrapper: MsgItemWrapperBean) {
        appendMessages(messageWrapper)
    }

    override fun showError(msg: String) {
        showToast3(msg)
        // Stopping the refresh spinner here keeps the pull-to-refresh indicator from spinning
        // forever after a failed request.
        swipeToLoadLayout.isRefreshing = false
        LoadingDialog.dismiss()
    }


    override fun onSwitchUpdated(messageAllSwitchBean: MessageAllSwitchBean) {
    }

    override fun onUnreadCountsLoaded(total: Int, counts: ArrayList<UnreadMsgCountBean>) {
    }

    override fun onSwitchChanged(isOn: Boolean) {
    }

    override fun onProcessDone(isSuccess: Boolean) {
        // On failure nothing changes and selectedItem stays set until the next tap replaces it.
        if (isSuccess) {
            selectedItem?.executionStatus = 1
            adapter.notifyDataSetChanged()
            TuyaSmartSdk.getEventBus().post(MessageProcessedEvent())
            showToastRes(R.string.tysh_message_process_done)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The current store is cleared when the fragment is destroyed, so any other screen that
        // reads it afterwards gets no store until one is set again.
        storeHelper.clearCurrentStore()
    }
}
