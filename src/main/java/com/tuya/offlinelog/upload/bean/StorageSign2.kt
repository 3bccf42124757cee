/*
 * Carries a url and its header map; both are lateinit, so reading either before assignment throws.
 */
package com.tuya.offlinelog.upload.bean

class StorageSign2 {

    lateinit var headers: HashMap<String, String>

    lateinit var url: String
}
