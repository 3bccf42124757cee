/*
 * Read-only list of the non-null contact entries it was given.
 */
package unnamed

import com.tuya.smart.uispecs.component.contact.ContactItemInterface

/**
 * The entries that a ContactAdapter shows, in the order given.
 */
class ContactList(list: List<ContactItemInterface?>?) {
    /**
     * Null entries are dropped and a null list becomes empty, so [a, null, b] gives size 2 with b
     * at 1.
     */
    private val items: List<ContactItemInterface> = list?.filterNotNull() ?: emptyList()

    fun size(): Int = items.size

    operator fun get(position: Int): ContactItemInterface = items[position]
}
