/*
 * String helpers that mask phone numbers and email local parts for display.
 */
package unnamed

fun String.toPrivacyPhone(): String{
    val arr = this.split("-")
    // "86-13812345678" masks only the part after the dash. A string with two or more dashes is
    // returned unchanged.
    if (arr.size in 1..2) {
        return when (arr.size) {
            1 ->  maskMiddle(this)
            else -> arr[0] + "-" + maskMiddle(arr[1])
        }
    }
    return this
}

fun maskMiddle(str: String): String {
    /** 中间隐藏 */
    var masked = str
    if (str.length > 6) {
        // With length 11 ("13812345678") the indices are 3 and 7, giving "138****5678". Short
        // strings keep only their ends, so "abcd" becomes "a**d".
        val leftIndex = str.length / 2 - 2
        val rightIndex = str.length / 2 + 2
        masked = str.replaceRange(leftIndex, rightIndex, "****")
    } else {
        str.indices.forEach { index ->
            if (index != 0 && index != (str.length - 1)) {
                masked = masked.replaceRange(index, index + 1, "*")
            }
        }
    }
    return masked
}

fun String.isEmail():Boolean{
    return this.contains("@") && this.contains(".")
}

fun String.toPrivacyEmail(): String {
    val parts = this.split("@")
    //@左边的字符串长度
    val length = parts[0].length
    return if (parts.size > 1 && length > 2){
        /**@的左边多余两位，展示第一位和@左侧最后一位**/
        this.replaceRange(1, length - 1, "*".repeat(length - 2))
    } else {
        this
    }
}
