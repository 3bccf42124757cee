// Stand-in for the vendor UI kit's contact.ContactItemInterface: an entry of an indexed contact
// list (the country list), giving the text it is sorted and indexed by.
package com.tuya.smart.uispecs.component.contact;

public interface ContactItemInterface {
    String getItemForIndex();
}
