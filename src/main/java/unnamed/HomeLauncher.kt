/*
 * Records a home-open event, then routes to hotel_home with killOther and fitWindowClose set to
 * "true".
 */
package unnamed

import android.content.Context

class HomeLauncher {
    fun openHome(context: Context?) {
        LoginStateTracker.onOpenHome()
        Router.open(
            PageIntent(context, "hotel_home")
                .putString("killOther", "true")
                .putString("fitWindowClose", "true")
        )
    }
}
