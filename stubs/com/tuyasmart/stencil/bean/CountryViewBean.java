// Stand-in for the vendor's stencil bean.CountryViewBean: one country of the country picker
// (built from its abbreviation key, shown name, dialling code and the spelling it is sorted and
// indexed by).
package com.tuyasmart.stencil.bean;

import com.tuya.smart.uispecs.component.contact.ContactItemInterface;

public class CountryViewBean implements ContactItemInterface {
    private final String countryName;
    private final String countryNumber;
    private final String spell;

    public CountryViewBean(String key, String countryName, String countryNumber, String spell) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.spell = spell;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    @Override
    public String getItemForIndex() {
        return spell != null ? spell : countryName;
    }
}
