/*
 * Two static helpers: one sets the window's status bar colour and system UI flags, the other adds
 * the bar's height to a view's top padding.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Colours the status bar, and pads a view that is drawn under it.
 */
public class StatusBarHelper {

    /**
     * translucent lays the content out under the bar; darkText draws the bar's icons dark.
     */
    public static void setStatusBar(Activity activity, int color, boolean translucent, boolean darkText) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        int flags = 0;
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // All flags are replaced, so passing false for both clears any earlier layout or light-bar
        // flags.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Moves the view's content below the status bar.
     */
    public static void setup(View view, Context context) {
        // The bar height comes from the platform dimen; if that dimen is missing, the id is 0 and
        // no padding is added.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // Each call adds the height again, so a view should be padded only once.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
