/*
 * Reads a JSON file from the app's assets and turns the array stored under a given key into
 * PersonalMenuItem objects. loadFromAssets joins the file into one string and passes it to
 * parseItems, which copies each element's fields into a new item. Read and parse failures come
 * back as null instead of an exception, so callers must handle a null list.
 */
package unnamed

import com.tuya.smart.android.common.utils.L
import android.app.Application
import com.alibaba.fastjson.JSON
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object PersonalMenuJsonFileParser {
    fun loadFromAssets(fileName: String?, typeKey: String): ArrayList<PersonalMenuItem>? {
        val stringBuilder = StringBuilder()
        return try {
            val application: Application = MicroContext.getApplication()
            val assetManager = application.assets
            // A null fileName throws NullPointerException here, which the IOException handler
            // below does not catch.
            // use closes the reader and the asset stream under it, whether the read ends or throws.
            BufferedReader(InputStreamReader(assetManager.open(fileName!!))).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    // readLine strips line breaks and the lines are joined directly. Breaks
                    // between JSON tokens are only whitespace, so the parsed result is the same.
                    stringBuilder.append(line)
                }
            }
            val content = stringBuilder.toString()
            parseItems(content, typeKey)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun parseItems(content: String, typeKey: String): ArrayList<PersonalMenuItem>? {
        return try {
            val list = ArrayList<PersonalMenuItem>()
            val jsonObject = JSON.parseObject(content)
            val jsonArray = jsonObject.getJSONArray(typeKey)
            // A missing key or an empty array returns null, not an empty list, so callers see the
            // same result as for a failed read.
            if (jsonArray != null && jsonArray.size != 0) {
                var i = 0
                val size = jsonArray.size
                while (i < size) {
                    val menuItem = PersonalMenuItem()
                    val itemObject = jsonArray.getJSONObject(i)
                    menuItem.type = itemObject.getString("type")
                    menuItem.title = itemObject.getString("title")
                    menuItem.icon = itemObject.getString("icon")
                    // getIntValue gives 0 when height is absent. A value that cannot be converted
                    // is only logged, and height stays 0.
                    try {
                        menuItem.height = itemObject.getIntValue("height")
                    } catch (e: Exception) {
                        L.d("PersonalMenuJsonFileParser", "Exception e = $e")
                    }
                    menuItem.url = itemObject.getString("url")
                    val array = itemObject.getJSONArray("bindTypes")
                    // bindTypes stays null when the key is missing or its array is empty.
                    if (array != null && array.size > 0) {
                        // The lambda's i is its own parameter and shadows the loop counter, so the
                        // loop's i is not changed here.
                        menuItem.bindTypes = Array(array.size) { i -> array.getString(i) }
                    }
                    list.add(menuItem)
                    i++
                }
                list
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
