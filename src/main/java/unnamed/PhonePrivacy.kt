/*
 * Masks phone numbers for display and keeps any prefix before a single dash.
 */
package unnamed

/* 号码隐私保护 */
fun String.toPrivacyPhone(): String {
    val list = this.split("-")
    // Input with more than one dash comes back unmasked.
    if (list.isEmpty() || list.size > 2) return this
    if (list.size == 1) {
        return maskText(this)
    }
    return "${list[0]}-${maskText(list[1])}"
}

/* 隐私保护 */
fun maskText(str: String): String {
    if (str.length > 6) {
        // For length 11, begin is 3 and end is 7, so 12345678901 becomes 123****8901.
        val begin = str.length / 2 - 4 + 2
        val end = str.length / 2 + 4 - 2
        return str.replaceRange(begin, end, "****")
    } else {
        var value = str
        for (index in 0 until str.length) {
            if (index != 0 && index != str.length - 1)
                value = value.replaceRange(index, index + 1, "*")
        }
        return value
    }
}
