/*
 * init is a no-op; calling it at any time has no effect.
 */
package unnamed

/**
 * Start work that the sign-in entry screen would run when it is not opened from the Google flow.
 * This app does its start work in the Application, so nothing is left to run here.
 */
object StartupInitializer {
    fun init() {
    }
}
