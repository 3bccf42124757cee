/*
 * Maps country abbreviations to dialing codes, Chinese and English names, and spellings, filled
 * from the CountryBean list that CacheConfig holds for the application. Four static HashMaps,
 * shared by all calls and keyed alike, are reloaded from the cache by getCountryList,
 * getCountryCode and getCountryName on every call. Entries are only added or overwritten, never
 * removed. getCountryData picks the device's country from the SIM, then from the time zone, and
 * finally falls back to code "1" and a US name, reporting any miss. convertToCountryBeans turns
 * compact response items into CountryBean objects.
 */
package com.tuya.hotel.room.login.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.tuya.hotel.room.login.bean.CountryData
import com.tuya.hotel.room.login.bean.CountryDataRespBean
import com.tuya.smart.android.base.bean.CountryBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.uispecs.component.contact.ContactItemInterface
import com.tuyasmart.stencil.bean.CountryViewBean
import java.util.TimeZone
import unnamed.CacheConfig
import unnamed.ErrorReporter
import unnamed.MicroContext

class CountryUtils {
    interface CountryDataGetListener {

    }

    companion object {

        private var loaded = false
        /**
         * Dialing codes by key; the key is the abbreviation, or the abbreviation plus the code
         * when the same abbreviation comes with a different code. The other three maps use the
         * same keys.
         */
        private val idWithNumMap = HashMap<String, String>()
        private val englishMap = HashMap<String, String>()
        private val chineseMap = HashMap<String, String>()
        private val spellMap = HashMap<String, String>()

        fun putCountryDataToMap(countryDatas: ArrayList<CountryBean>) {

            loaded = true
            val size = countryDatas.size
            L.d("CountryDatahuohuo", "putCountryDataToMap size$size")
            for (i in 0 until size) {
                val bean = countryDatas[i]
                var key = bean.abbr
                // For example, abbreviation "XX" stored first with code "1" and then seen with
                // code "2" is stored under "XX2"; if it comes again with code "1", the "XX" entry
                // is overwritten.
                if (idWithNumMap.containsKey(key)) {
                    // the same abbreviation with another dialing code gets its own key
                    if (idWithNumMap[key] != bean.code) {
                        L.d("CountryDatahuohuo", "key $key    code:${bean.code}")
                        key = bean.abbr + bean.code
                    }
                }
                chineseMap[key] = bean.chinese
                englishMap[key] = bean.english
                idWithNumMap[key] = bean.code
                spellMap[key] = bean.spell
            }
            L.d("CountryDatahuohuo", "mIdWithEngHashMap size" + englishMap.size)
        }

        /**
         * Reloads the maps, then turns each key into a CountryViewBean with its Chinese or English
         * name, code and spelling, in HashMap iteration order, which is not sorted.
         */
        fun getCountryList(): List<ContactItemInterface> {
            val countryBeans = CacheConfig.getCountryBeans(MicroContext.getApplication())
            putCountryDataToMap(countryBeans)
            val dataList = ArrayList<ContactItemInterface>()
            val entries: Iterator<Map.Entry<String, String>>
            if (isChineseLanguage(MicroContext.getApplication())) {
                entries = chineseMap.entries.iterator()
            } else {
                entries = englishMap.entries.iterator()
            }
            while (entries.hasNext()) {
                val (key, value) = entries.next()
                val countryViewBean = CountryViewBean(key, value, idWithNumMap[key], spellMap[key])
                dataList.add(countryViewBean)
            }
            return dataList
        }

        fun isChineseLanguage(context: Context?): Boolean {
            // True when the language string contains "zh" or "tw" anywhere in it.
            return TyCommonUtil.getLang(context).contains("zh") || TyCommonUtil.getLang(context).contains("tw")
        }

        fun getCountryCode(countryAbbr: String?): String? {
            val countryBeanList = CacheConfig.getCountryBeans(MicroContext.getApplication())
            // update first
            if (countryBeanList != null) {
                putCountryDataToMap(countryBeanList)
            }
            // A null or empty abbreviation gives "", and an unknown one gives null; getCountryData
            // treats both as missing.
            return if (TextUtils.isEmpty(countryAbbr)) {
                ""
            } else idWithNumMap[countryAbbr]
        }

        /**
         * 获得简码对应的国家名
         */
        fun getCountryName(countryAbbr: String?): String? {
            loaded = true
            val countryBeanList = CacheConfig.getCountryBeans(MicroContext.getApplication())
            putCountryDataToMap(countryBeanList)
            return if (TextUtils.isEmpty(countryAbbr)) {
                ""
            } else if (TyCommonUtil.isZh(MicroContext.getApplication())) {
                chineseMap[countryAbbr]
            } else {
                englishMap[countryAbbr]
            }
        }

        /**
         * get by appropriate method,will never get null
         *
         * @param context context
         * @return country data
         */
        fun getCountryData(context: Context?): CountryData {
            var countryAbbr = getSimCountryIso2(MicroContext.getApplication())
            var countryName: String? = null
            var countryCode: String? = null
            if (!TextUtils.isEmpty(countryAbbr)) {
                countryName = getCountryName(countryAbbr)
                countryCode = getCountryCode(countryAbbr)
                L.i("CountryDatahuohuo", "data 1：$countryAbbr$countryName  $countryCode")
            }

            // Uses the time-zone guess when the SIM gives no abbreviation or the maps have no name
            // or code for it.
            if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryCode)) {
                countryAbbr = getCountryByTimeZone(MicroContext.getApplication())
                countryName = getCountryName(countryAbbr)
                countryCode = getCountryCode(countryAbbr)
                L.i("CountryDatahuohuo", "data  3：$countryAbbr$countryName  $countryCode")
            }

            val stat = "data 4：$countryAbbr$countryName  $countryCode"
            L.i("CountryDatahuohuo", stat)

            // Any value still missing is reported with the logged summary, then filled with code
            // "1" and a Chinese or English United States name.
            if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(countryName)) {
                ErrorReporter.report(context, Throwable(stat))
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "1"
            }
            if (TextUtils.isEmpty(countryName)) {
                countryName = if (TyCommonUtil.isZh(MicroContext.getApplication())) "美国" else "USA"
            }

            return CountryData(countryName!!, countryCode!!, "", "")
        }

        /**
         * Returns the SIM country ISO in upper case, or an empty string if the service lookup or
         * the call throws.
         */
        fun getSimCountryIso2(context: Context): String {
            var simCountry = ""
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                simCountry = telephonyManager.simCountryIso.uppercase()
            } catch (e: Exception) {
                return simCountry
            }

            return simCountry
        }

        /**
         * get by time zone
         *
         * @param context context
         * @return by time
         */
        fun getCountryByTimeZone(context: Context?): String {

            val defaultZone = TimeZone.getDefault()
            val timeZone = defaultZone.id

            // Gives only four results: Asia/Shanghai gives CN, Asia/Tokyo gives JP, any Europe
            // zone (for example Europe/Paris) gives DE, and every other zone gives US.
            return if (TextUtils.equals(timeZone, "Asia/Shanghai")) {
                "CN"
            } else if (TextUtils.equals(timeZone, "Asia/Tokyo")) {
                "JP"
            } else if (timeZone.startsWith("Europe")) {
                "DE"
            } else {
                "US"
            }
        }

        /**
         * Copies each item's a, c and p into abbreviation, code and spelling; n fills both the
         * Chinese and the English name.
         */
        fun convertToCountryBeans(countryRespBeans: ArrayList<CountryDataRespBean>): ArrayList<CountryBean> {
            val countryBeanList = ArrayList<CountryBean>()
            for (countryDataRespBean in countryRespBeans) {
                val countryBean = CountryBean()
                countryBean.setAbbr(countryDataRespBean.a)
                countryBean.setChinese(countryDataRespBean.n)
                countryBean.setEnglish(countryDataRespBean.n)
                countryBean.setCode(countryDataRespBean.c)
                countryBean.setSpell(countryDataRespBean.p)
                countryBeanList.add(countryBean)
            }
            return countryBeanList
        }

    }


}
