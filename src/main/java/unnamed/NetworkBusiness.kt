/*
 * Subclasses the network Business base and only forwards onDestroy to it.
 */
package unnamed

import com.tuya.smart.android.network.Business

class NetworkBusiness : Business() {
    override fun onDestroy() {
        super.onDestroy()
    }

    companion object
}
