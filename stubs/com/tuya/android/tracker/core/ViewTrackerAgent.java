// Stand-in for the vendor's click tracker (com.tuya.android.tracker.core.ViewTrackerAgent): notes
// each tracked click and check change in the debug log.
package com.tuya.android.tracker.core;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

public class ViewTrackerAgent {
    private static final String TAG = "ViewTracker";

    public static void onClick(View view) {
        Log.d(TAG, "click " + view);
    }

    public static void onClick(DialogInterface dialog, int which) {
        Log.d(TAG, "dialog button " + which + " " + dialog);
    }

    public static void onCheckedChanged(CompoundButton button, boolean checked) {
        Log.d(TAG, "checked " + checked + " " + button);
    }
}
