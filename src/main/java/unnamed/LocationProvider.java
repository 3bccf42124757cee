package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * The device's last known place from the system's location providers, the newest of them.
 */
public class LocationProvider {

    private final LocationManager manager;

    private LocationProvider(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationProvider create(Context context) {
        return new LocationProvider(context);
    }

    /**
     * Null when no provider knows a place or the app may not ask.
     */
    public LocationBean getLastLocation() {
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // Example: gps at time 1000 and network at time 2000 gives the network fix; on
                // equal times, the provider listed first stays.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            } catch (SecurityException e) {
                // A SecurityException on any provider discards the fixes already found and returns
                // null for the whole call.
                return null;
            }
        }
        if (last == null) {
            return null;
        }
        LocationBean bean = new LocationBean();
        bean.setLat(last.getLatitude());
        bean.setLon(last.getLongitude());
        return bean;
    }
}
