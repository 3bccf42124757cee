/*
 * Acts as a JUnit rule that listens to the application's activity lifecycle from before() to
 * after(). Every created activity is kept. after() then finds each activity's executor-typed
 * fields by reflection and shuts them down. Finally it polls the shared ThreadPool until it is
 * idle or five seconds have passed.
 */
package com.tuya.hotel.room.login

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import unnamed.ThreadPool
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Keeps every screen that a test creates and, when the test ends, stops the executors that they hold
 * (the code screens' countdowns) and waits for the app's pool, so that no tick or task reaches the next test.
 */
class StopTimers : ExternalResource(), Application.ActivityLifecycleCallbacks {
    /**
     * Holds the activities until after() runs, so they stay reachable even once destroyed.
     */
    private val screens = mutableListOf<Activity>()

    override fun before() = RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this)

    override fun after() {
        // Unregistered first, so activities created during cleanup are not added to the list being
        // walked.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(this)
        for (screen in screens) {
            // Fields are matched by their declared type, so any field typed as an ExecutorService
            // or a subtype is handled; a null value is skipped.
            for (field in screen.javaClass.declaredFields.filter { ExecutorService::class.java.isAssignableFrom(it.type) }) {
                // Allows reading private fields.
                field.isAccessible = true
                (field.get(screen) as ExecutorService?)?.apply { shutdownNow(); awaitTermination(5, TimeUnit.SECONDS) }
            }
        }
        // The cast to ThreadPoolExecutor gives access to activeCount and the queue.
        val pool = ThreadPool.getInstance() as ThreadPoolExecutor
        val end = System.currentTimeMillis() + 5000
        // Checks every 10 ms for at most five seconds; if the pool is still busy then, the rule
        // returns anyway.
        while ((pool.activeCount > 0 || pool.queue.isNotEmpty()) && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    override fun onActivityCreated(activity: Activity, state: Bundle?) { screens.add(activity) }
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
