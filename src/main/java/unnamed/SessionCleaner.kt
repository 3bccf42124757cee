/*
 * Resets the store cache and the roles and project id in GlobalState in one call, which Java
 * reaches as a static method.
 */
package unnamed

/**
 * Drops what the signed-out user's session cached in memory: the store list, the chosen store and
 * the roles of the current store.
 */
object SessionCleaner {
    @JvmStatic
    fun clear() {
        // updateChosen with an id that matches no store leaves no store chosen.
        StoreCache.updateChosen("")
        StoreCache.clear()
        GlobalState.userRoles = null
        GlobalState.currentProjectId = ""
    }
}
