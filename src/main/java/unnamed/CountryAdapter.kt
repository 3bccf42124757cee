/*
 * Shows country entries in a contact-style list. Each row's name view is forced to one line with a
 * middle ellipsis and filled from CountryViewBean items. setCountries sorts the list with
 * CountryComparator, wraps it in a ContactList and refreshes the adapter.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.contact.ContactItemInterface
import com.tuyasmart.stencil.bean.CountryViewBean
import java.util.Collections

public class CountryAdapter(context: Context?, resId: Int, list: List<ContactItemInterface?>?) : ContactAdapter(context, resId, list) {
    public override fun bindItemView(parentView: View, item: ContactItemInterface, position: Int) {
        val nameView = parentView.findViewById<TextView>(R.id.nameView)
        nameView.setSingleLine()
        nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE)
        // Other item types still get the single-line styling, but no text is set for them here.
        if (item is CountryViewBean) {
            nameView.setText(item.getCountryName())
            L.d("CountryAdpater", "countryItem$nameView")
        }
    }

    fun setCountries(countrys: List<ContactItemInterface>?) {
        // The sort runs in place, so the caller's list is reordered too.
        Collections.sort(countrys, CountryComparator())
        setContactList(ContactList(countrys))
        notifyDataSetChanged()
    }

    companion object
}
