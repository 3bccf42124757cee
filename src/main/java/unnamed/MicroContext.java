package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running Application and hands out the service registry.
 */
public class MicroContext {

    private static Application application;

    static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * The launcher's agent is the Application itself (package name, resources).
     */
    public static Application getLauncherApplicationAgent() {
        return application;
    }

    public static ServiceManager getServiceManager() {
        // Returns the same ServiceManager singleton that HotelApplication registers its services
        // into.
        return ServiceManager.getInstance();
    }
}
