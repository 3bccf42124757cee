/*
 * Hands out one shared cached pool: it makes threads on demand and reuses idle ones.
 */
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's pool for background work such as cache writes.
 */
object ThreadPool {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun getInstance(): ExecutorService = executor
}
