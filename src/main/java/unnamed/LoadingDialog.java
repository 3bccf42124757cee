package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog: a spinner with an optional message over the given screen.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static void show(Context context) {
        show(context, 0);
    }

    /**
     * A message of 0 shows the spinner alone. A dialog already showing is replaced.
     */
    public static void show(Context context, int message) {
        dismiss();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (message != 0) {
            TextView text = new TextView(context);
            // message is a string resource id, read through setText(int).
            text.setText(message);
            layout.addView(text);
        }
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The field is cleared even when the dialog had already closed, so isShowing reports
            // false and a later show starts fresh.
            dialog = null;
        }
    }
}
