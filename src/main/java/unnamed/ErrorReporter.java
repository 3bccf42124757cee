/*
 * Writes everything to the Android log under one tag: events and messages at info level,
 * throwables at error level with their stack trace.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The app's reports of user events, messages and caught errors, written to the log under one tag.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void logMessage(Context context, String message) {
        // String.valueOf prints a null message as "null".
        Log.i(TAG, String.valueOf(message));
    }

    public static void reportException(Context context, Throwable throwable) {
        Log.e(TAG, "caught", throwable);
    }

    public static void report(Context context, Throwable throwable) {
        // Same as reportException.
        reportException(context, throwable);
    }
}
