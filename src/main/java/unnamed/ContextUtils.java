/*
 * Static resource helpers that resolve through the application set by init, or else through
 * MicroContext's application.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Strings and colours for code that has no Context at hand, read through the application (the
 * one given to init, else the running one).
 */
public class ContextUtils {
    private static Application application;

    public static void init(Application app) {
        // A null argument is ignored, keeping any earlier application.
        if (app != null) {
            application = app;
        }
    }

    private static Context context() {
        return application != null ? application : MicroContext.getApplication();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int resId) {
        return context().getResources().getColor(resId);
    }

    public static String formatString(int resId, Object... args) {
        // args fill the format placeholders of the string resource.
        return context().getString(resId, args);
    }
}
