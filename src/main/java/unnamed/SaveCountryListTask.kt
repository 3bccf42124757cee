/*
 * Runnable that turns a country list into a JSON array string and writes it to the application's
 * cache file. CountryListCallback runs it on a thread pool.
 */
package unnamed

import com.alibaba.fastjson.JSONArray
import com.tuya.hotel.room.login.bean.CountryDataRespBean
import com.tuya.smart.android.common.utils.L
import java.io.IOException

public class SaveCountryListTask(countryListData: ArrayList<CountryDataRespBean?>?) : Runnable {
    val countryListData: ArrayList<CountryDataRespBean?>?
    public override fun run() {
        L.i("CountryManager", "run")
        val array: Any = JSONArray.toJSON(countryListData)
        try {
            CacheWriter.write(MicroContext.getApplication(), CacheConfig.getCacheFile(MicroContext.getApplication(), true, false), array.toString())
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    init {
        this.countryListData = countryListData
    }
}
