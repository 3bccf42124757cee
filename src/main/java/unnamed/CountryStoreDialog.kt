/*
 * Bottom-anchored dialog that lists stores and reports the position of the tapped row. onCreate
 * removes the title and the background, then initViews sizes the list, fills StorePickerAdapter,
 * scrolls to the store flagged lastChosen and wires up the clicks. The listener from
 * setItemClickListener is read only when a row is tapped. Tapping a row or cancel dismisses the
 * dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.room.common.api.bean.StoreBean

internal class CountryStoreDialog(context: Context, stores: List<StoreBean>) : Dialog(context, R.style.WheelDialog) {
    private val stores: List<StoreBean>
    private var itemClickListener: ((Int) -> Unit)? = null

    init {
        this.stores = stores
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = getWindow()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            // With the window background cleared and the decor view transparent, only the layout's
            // own drawing shows.
            window.setBackgroundDrawable(null)
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT)
        }
        setContentView(R.layout.common_dialog_store_list)
        initViews()
    }

    private fun initViews() {
        val titleTv: TextView = findViewById(R.id.tv_store_title)
        titleTv.setText(getContext().getString(R.string.state_switch_stores))
        val cancelTv: TextView = findViewById(R.id.tv_store_cancel)
        cancelTv.setText(getContext().getString(R.string.state_cancel))
        findViewById<TextView>(R.id.tv_store_cancel).setOnClickListener { v: View? ->
            ViewTrackerAgent.onClick(v)
            dismiss()
        }
        val itemHeight: Int = context.resources.getDimensionPixelSize(R.dimen.dp_48)
        val linearLayoutManager = LinearLayoutManager(context)
        val storeRv: RecyclerView = findViewById(R.id.rv_store)
        storeRv.setLayoutManager(linearLayoutManager)
        storeRv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        var store: StoreBean
        val adapter = StorePickerAdapter(itemHeight)
        storeRv.setAdapter(adapter)
        // The height comes from the row height and the store count alone, so it is set before the
        // adapter gets its items.
        updateListHeight(itemHeight)
        adapter.stores = stores
        // the last store marked as chosen wins
        var checkIndex = 0
        for (index in 0 until stores.size) {
            store = stores[index]
            if (store.lastChosen) {
                checkIndex = index
            }
        }
        // With no flagged store the list stays at index 0. scrollToPositionWithOffset with offset
        // 0 puts the chosen row at the top edge.
        storeRv.scrollToPosition(checkIndex)
        linearLayoutManager.scrollToPositionWithOffset(checkIndex, 0)
        // The position is forwarded to the outer listener if one is set, and the dialog closes
        // either way.
        adapter.clickListener = { position ->
            itemClickListener?.invoke(position)
            dismiss()
        }
    }

    private fun updateListHeight(itemHeight: Int) {
        val storeRv: RecyclerView = findViewById(R.id.rv_store)
        val paramsRv: ViewGroup.LayoutParams = storeRv.getLayoutParams()
        // show at most 7 rows
        if (stores.size >= 7) {
            paramsRv.height = itemHeight * 7
        } else {
            // Example: with itemHeight 144 px, 3 stores give a 432 px list, 10 stores are capped
            // at 1008 px and scroll, and no stores give height 0.
            paramsRv.height = itemHeight * stores.size
        }
        storeRv.setLayoutParams(paramsRv)
    }

    override fun show() {
        super.show()
        val window: Window? = getWindow()
        if (window != null) {
            // Called after super.show(), this makes the dialog span the full screen width while
            // its height wraps the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setItemClickListener(itemClickListener: (Int) -> Unit) {
        this.itemClickListener = itemClickListener
    }
}
