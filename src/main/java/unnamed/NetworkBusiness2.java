package unnamed;

import com.tuya.smart.android.network.Business;

/**
 * Adds no members; it behaves exactly like Business.
 */
public class NetworkBusiness2 extends Business {
}
