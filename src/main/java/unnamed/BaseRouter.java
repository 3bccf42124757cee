/*
 * Contract of a module app: route opens a screen for a known target, and invokeEvent receives
 * broadcast events.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of every module app: opens the module's screens for the route strings it knows and hears
 * the events sent through {@link Router#sendEvent}. The Application registers each module app
 * with its route strings.
 */
public abstract class BaseRouter {

    /**
     * Unknown targets must do nothing. The bundle is never null.
     */
    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    /**
     * Ignores every event unless a module app overrides it.
     */
    public void invokeEvent(String event, Bundle bundle) {
    }
}
