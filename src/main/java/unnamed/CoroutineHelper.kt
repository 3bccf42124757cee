/*
 * Thin static wrappers so Java callers can make and end main-thread scopes.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Creates and cancels the main-thread coroutine scopes of the hotel fragments.
 */
object CoroutineHelper {
    @JvmStatic
    fun createScope(): CoroutineScope = MainScope()

    @JvmStatic
    fun cancelScope(scope: CoroutineScope) {
        // Cancelling ends every coroutine started in the scope, which cannot be reused afterwards.
        scope.cancel()
    }
}
