/*
 * A bottom-aligned dialog lists store choices with a title, a cancel button and a StoreListAdapter
 * list. It closes on cancel or on a row tap, and a tap then passes the tapped index to the
 * listener set with setOnItemClickListener. The views are built in onCreate, while show widens the
 * window to the full screen width.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.hotel.housing.manage.bean.TypeWrap

class StoreListDialog(context: Context,
                      private val title: String,
                      private val confirm: String,
                      private val types:ArrayList<TypeWrap>)
    : Dialog(context, R.style.WheelDialog) {
    private var onItemClickListener: ((Int)->Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android requires window features to be
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.run {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(null)
            decorView.setBackgroundColor(Color.TRANSPARENT)
        }
        setContentView(R.layout.common_dialog_store_list)
        initViews()
    }

    private fun initViews() {
        // An empty or null title or confirm text falls back to a string resource.
        findViewById<TextView>(R.id.tv_store_title)!!.text = if (TextUtils.isEmpty(title)) {
            context.getString(R.string.state_switch_stores)
        } else {
            title
        }
        findViewById<TextView>(R.id.tv_store_cancel)!!.text = if (TextUtils.isEmpty(confirm)) {
            context.getString(R.string.state_cancel)
        } else {
            confirm
        }
        findViewById<TextView>(R.id.tv_store_cancel)!!.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            dismiss()
        }

        val dp48 = context.resources.getDimensionPixelSize(R.dimen.dp_48)
        findViewById<RecyclerView>(R.id.rv_store)!!.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_store)!!.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
        val adapter = StoreListAdapter(dp48)
        findViewById<RecyclerView>(R.id.rv_store)!!.adapter = adapter
        // The height comes from types rather than the adapter, so it can be set before stores are
        // assigned.
        updateListHeight(dp48)
        adapter.stores = types
        // The dialog's listener is read at tap time, so setOnItemClickListener may be called
        // before or after show.
        adapter.onItemClickListener = {
            dismiss()
            onItemClickListener?.invoke(it)
        }
    }

    private fun updateListHeight(itemHeight: Int) {
        val params = findViewById<RecyclerView>(R.id.rv_store)!!.layoutParams
        // Caps the list at seven rows and scrolls beyond that: with item height h, 3 types give 3h
        // and 10 types give 7h.
        if (types.size >= 7) {
            params.height = 7 * itemHeight
        } else {
            params.height = types.size * itemHeight
        }
        findViewById<RecyclerView>(R.id.rv_store)!!.layoutParams = params
    }

    override fun show() {
        super.show()
        window?.run {
            // This is applied after super.show so it overrides the dialog's default width.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setOnItemClickListener(onItemClickListener: (Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }
}
