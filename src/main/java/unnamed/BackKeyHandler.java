/*
 * Passes a back press straight to the activity's own onBackPressed, adding nothing.
 */
package unnamed;

import android.app.Activity;

/**
 * The back key of a screen that does not intercept it itself: the usual back.
 */
public class BackKeyHandler {

    public static void handle(Activity activity) {
        activity.onBackPressed();
    }
}
