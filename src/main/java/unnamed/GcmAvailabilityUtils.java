/*
 * Checks for the Play services package by its name.
 */
package unnamed;

import android.content.pm.PackageManager;

/**
 * Whether the device has Google Play services, which the FCM push channel runs on.
 */
public class GcmAvailabilityUtils {

    public static boolean isAvailable() {
        try {
            // Only installation is checked, not version or enabled state, and
            // NameNotFoundException means the package is absent.
            MicroContext.getApplication().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
