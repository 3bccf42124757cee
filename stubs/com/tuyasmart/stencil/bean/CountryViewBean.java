// Stand-in for the vendor's stencil bean.CountryViewBean: one country of the country picker
// (abbreviation key, shown name, dialling code, spelling used for sorting and the index).
package com.tuyasmart.stencil.bean;

import com.tuya.smart.uispecs.component.contact.ContactItemInterface;

public class CountryViewBean implements ContactItemInterface {
    private final String key;
    private final String countryName;
    private final String countryNumber;
    private final String spell;

    public CountryViewBean(String key, String countryName, String countryNumber, String spell) {
        this.key = key;
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.spell = spell;
    }

    public String getKey() {
        return key;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public String getSpell() {
        return spell;
    }

    @Override
    public String getItemForIndex() {
        return spell != null ? spell : countryName;
    }

    @Override
    public String getDisplayInfo() {
        return countryName;
    }
}
