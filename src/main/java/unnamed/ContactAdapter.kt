/*
 * Wraps the given entries in a ContactList and serves them as a BaseAdapter, leaving row filling
 * to subclasses through bindItemView.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.tuya.smart.uispecs.component.contact.ContactItemInterface

/**
 * List adapter of contact entries: each row is inflated from resId and filled by bindItemView.
 */
open class ContactAdapter(private val context: Context?, private val resId: Int, list: List<ContactItemInterface?>?) : BaseAdapter() {
    private var contactList = ContactList(list)

    /**
     * Does not notify, so callers must call notifyDataSetChanged to redraw.
     */
    fun setContactList(list: ContactList) {
        contactList = list
    }

    override fun getCount(): Int = contactList.size()

    override fun getItem(position: Int): ContactItemInterface = contactList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows are reused, so bindItemView must reset every field it may have set before.
        val view = convertView ?: LayoutInflater.from(context).inflate(resId, parent, false)
        bindItemView(view, getItem(position), position)
        return view
    }

    open fun bindItemView(parentView: View, item: ContactItemInterface, position: Int) {
    }
}
