/*
 * Lists countries in a ListView, filled from CountryUtils' cache and refreshed through
 * CountryManager's request. The reply comes back to this activity as IGetCountryListCallback. A
 * tap builds the result Intent from the tapped CountryViewBean and closes the screen.
 */
package com.tuya.hotel.room.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.tuya.hotel.room.login.api.IGetCountryListCallback
import com.tuya.hotel.room.login.utils.CountryUtils
import com.tuya.smart.android.base.bean.CountryBean
import com.tuyasmart.stencil.bean.CountryViewBean
import unnamed.BaseActivity
import unnamed.CountryAdapter
import unnamed.CountryManager
import unnamed.R

/**
 * The country picker (route "country_list"; the caller's country code comes in "countryCode"). It
 * shows the cached countries at once and the cloud's list when it arrives. A pick returns
 * RESULT_OK with COUNTRY_NAME, PHONE_CODE (the dialling code) and flag_url.
 */
class CountryListActivity : BaseActivity(), IGetCountryListCallback {

    private lateinit var adapter: CountryAdapter

    override fun requiresLogin() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_country_list)
        initToolbar()
        setBackNavigation()
        setTitle(R.string.login_country_title)
        // The adapter is filled from the cache right away, so the list is not empty while the
        // request runs.
        adapter = CountryAdapter(this, R.layout.login_item_country, null)
        adapter.setCountries(CountryUtils.getCountryList())
        val listView = findViewById<ListView>(R.id.lv_country)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val country = adapter.getItem(position) as CountryViewBean
            val data = Intent()
            data.putExtra("COUNTRY_NAME", country.countryName)
            data.putExtra("PHONE_CODE", country.countryNumber)
            data.putExtra("flag_url", "")
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        // The request starts last, after the adapter exists, because its callbacks write into the
        // adapter.
        CountryManager().requestCountryList(intent.getStringExtra("countryCode"), this)
    }

    override fun onSuccess(result: ArrayList<CountryBean>) {
        // The reply is merged into CountryUtils' map and the full list is read again from there,
        // so the screen and the cache show the same countries.
        CountryUtils.putCountryDataToMap(result)
        adapter.setCountries(CountryUtils.getCountryList())
    }

    override fun onFailure(code: String?, message: String?) {
        // On failure the cached list stays on screen and only the message is shown.
        showToast(message)
    }
}
