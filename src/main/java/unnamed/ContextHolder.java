/*
 * Returns the running application from MicroContext on each call.
 */
package unnamed;

import android.content.Context;

/**
 * The application context, for code that has none at hand.
 */
public class ContextHolder {

    public static Context get() {
        return MicroContext.getApplication();
    }
}
