/*
 * Holds one menu entry as PersonalMenuJsonFileParser fills it from a JSON asset.
 */
package unnamed

class PersonalMenuItem {
    var type: String? = null
    var title: String? = null
    var icon: String? = null
    var height = 0
    var url: String? = null
    var bindTypes: Array<String>? = null
}
