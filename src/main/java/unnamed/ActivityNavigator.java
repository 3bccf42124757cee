/*
 * Static helpers around startActivityForResult, finish and overridePendingTransition. Any
 * transition value other than 1 keeps the default animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts and leaves screens with a transition: 0 the screens' own slide, 1 the pop-up scale.
 */
public class ActivityNavigator {

    public static void start(Activity activity, Intent intent, int transition, boolean finish) {
        // A negative request code makes startActivityForResult behave like startActivity, so no
        // result comes back.
        startForResult(activity, intent, -1, transition, finish);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode, int transition, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        if (transition == 1) {
            activity.overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none);
        }
        // Finished after the start, so the new screen opens and the caller leaves the back stack.
        if (finish) {
            activity.finish();
        }
    }

    public static void back(Activity activity, int transition) {
        activity.finish();
        if (transition == 1) {
            activity.overridePendingTransition(R.anim.slide_none, R.anim.popup_scale_out);
        }
    }

    public static void navigateToHome(Activity activity) {
        Router.open(new PageIntent(activity, "hotel_home"));
    }
}
