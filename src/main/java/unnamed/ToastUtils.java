/*
 * The show methods do nothing when the context or text is null, and otherwise show a short toast.
 * makeToast only builds a toast, so the caller must still call show() on it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Short toasts for texts and string resources; makeToast gives a toast with its own view.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the context is checked; an id with no string makes Toast.makeText throw
     * Resources.NotFoundException.
     */
    public static void show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static Toast makeToast(Context context, View view, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }
}
