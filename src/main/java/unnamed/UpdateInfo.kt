/*
 * Holds only the description, which stays null until it is set.
 */
package unnamed

/**
 * A downloaded app update, as stored under "updateDOWrapper": what the update dialog tells.
 */
class UpdateInfo {
    var desc: String? = null
}
