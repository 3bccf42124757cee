/*
 * Plain class hierarchy of failure kinds, told apart by type. Three subclasses carry data: a
 * settings Intent, or the thrown exception.
 */
package unnamed

import android.content.Intent

/**
 * Why a keep-alive check or step failed. The two "not supported" failures carry the settings
 * screen where the user can make the change by hand.
 */
open class Failure

class NotImplFailure : Failure()

class BgRunningNotSupportFailure(val intent: Intent) : Failure()

class BatteryOptimizeNotSupportFailure(val intent: Intent) : Failure()

class SysUnSupportFailure : Failure()

class UseCaseCancelledFailure : Failure()

class ExceptionFailure(val exception: Throwable) : Failure()
