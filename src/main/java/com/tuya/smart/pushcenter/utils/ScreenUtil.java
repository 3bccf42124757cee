/*
 * Wakes the screen for a push when asked to, and does nothing when the screen is already on.
 */
package com.tuya.smart.pushcenter.utils;

import android.content.Context;
import android.os.PowerManager;

import com.tuya.smart.android.common.utils.L;

public class ScreenUtil {

    public static final String TAG = "ScreenUtil";

    public static void wakeAndUnlock(Context context, boolean bright) {
        if (bright) {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            boolean screenOn = powerManager.isScreenOn();
            if (screenOn) {
                L.d(TAG, "screen is on");
                return;
            }
            // ACQUIRE_CAUSES_WAKEUP makes acquiring the bright lock turn the screen on.
            PowerManager.WakeLock wakeLock = powerManager != null ? powerManager
                    .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP,"Tuya:bright") : null;
            // The timed acquire releases the lock by itself after 6000 ms, with no matching
            // release call.
            wakeLock.acquire(6000);
            //点亮屏幕
            L.d(TAG, "screen on");
        } else {
            L.d(TAG, "screen off");

        }
    }
}
