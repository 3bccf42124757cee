/*
 * Compares entries by itemForIndex, ignoring case.
 */
package unnamed

import com.tuya.smart.uispecs.component.contact.ContactItemInterface

/**
 * Orders contact entries by their index text (a country's spelling), ignoring case.
 */
class CountryComparator : Comparator<ContactItemInterface?> {
    override fun compare(o1: ContactItemInterface?, o2: ContactItemInterface?): Int {
        // Null entries or index texts count as empty strings, so they sort first.
        return (o1?.itemForIndex ?: "").compareTo(o2?.itemForIndex ?: "", ignoreCase = true)
    }
}
