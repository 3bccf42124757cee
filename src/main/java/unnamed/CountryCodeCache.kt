/*
 * Returns the country-code string that controls mobile registration support. It prefers the
 * countryCodes field of JSON cached under the "CountryCode" storage key and otherwise falls back
 * to a feature switch or a string resource.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.base.database.StorageHelper

object CountryCodeCache {
    fun getCountryCodes(context: Context): String {
        val countryCode: String
        val codeStrings: String? = StorageHelper.getStringValue("CountryCode", "")
        var jsonObject: JSONObject? = null
        // Parse failures are only printed, and jsonObject then stays null.
        try {
            jsonObject = JSON.parseObject(codeStrings)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
        // An empty or missing cache goes to the feature switch, which uses the resource value as
        // its default.
        if (TextUtils.isEmpty(codeStrings)) {
            countryCode = FeatureSwitch.getString("is_mobile_register_support ", context.getString(R.string.is_mobile_register_support))
        } else {
            val codes: String? = jsonObject?.getString("countryCodes")
            // If the cache does not parse or lacks countryCodes, the resource default is used.
            countryCode = codes ?: context.getString(R.string.is_mobile_register_support)
        }
        return countryCode
    }
}
