/*
 * Static helper; the module apps get an empty, non-null Bundle with the event, so the event
 * carries no payload.
 */
package unnamed;

import android.os.Bundle;

/**
 * Tells the module apps, through the event "shell_created", that the tab shell is up.
 */
public class ShellStartup {

    public static final String EVENT_SHELL_CREATED = "shell_created";

    public static void onShellCreated() {
        Router.sendEvent(EVENT_SHELL_CREATED, new Bundle());
    }
}
