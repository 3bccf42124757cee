/*
 * A static entry that opens home by calling openHome on a new HomeLauncher.
 */
package unnamed

import android.content.Context

class SdkInitHelper {
    companion object{
        fun openHome(context: Context?) {
            HomeLauncher().openHome(context)
        }
    }
}
