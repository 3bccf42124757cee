/*
 * Resolves the country-list cache file and turns its stored JSON array into CountryBean objects
 * through CountryUtils.
 */
package unnamed

import android.content.Context
import com.alibaba.fastjson.JSON
import com.tuya.hotel.room.login.bean.CountryDataRespBean
import com.tuya.hotel.room.login.utils.CountryUtils
import com.tuya.smart.android.base.bean.CountryBean
import java.io.File

/**
 * Where the country list is cached (SaveCountryListTask writes it as the cloud sent it) and how it
 * is read back.
 */
object CacheConfig {
    /**
     * persistent picks the app's files folder over its cache folder; external the app's external
     * files folder, when there is one.
     */
    fun getCacheFile(context: Context, persistent: Boolean, external: Boolean): File {
        // external wins over persistent, so external=true with persistent=false still gives the
        // external files folder. getExternalFilesDir returns null when that storage is
        // unavailable, and then filesDir is used.
        val dir = if (external) context.getExternalFilesDir(null) ?: context.filesDir
        else if (persistent) context.filesDir else context.cacheDir
        return File(dir, "country_list.json")
    }

    /**
     * The cached countries, or none before the list was first fetched.
     */
    fun getCountryBeans(context: Context): ArrayList<CountryBean> {
        // Always reads the files-folder copy, never the cache or external one.
        val file = getCacheFile(context, true, false)
        if (!file.exists()) {
            return ArrayList()
        }
        val list = JSON.parseArray(file.readText(), CountryDataRespBean::class.java)
        return CountryUtils.convertToCountryBeans(ArrayList(list))
    }
}
