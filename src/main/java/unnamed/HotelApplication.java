package unnamed;

import android.app.Application;

/**
 * The app's start: holds itself in MicroContext, fills the route table (route string to the module
 * app whose route(...) handles it) and the service registry (service type name to implementation).
 */
public class HotelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MicroContext.setApplication(this);
        registerModuleApps();
        registerServices();
    }

    /**
     * One line per module app: Router.register(new XxxApp(), "route1", "route2", ...); the route
     * strings are those its route(...) handles (none for an app that only hears events).
     */
    private void registerModuleApps() {
    }

    /**
     * One line per service: services.registerService(AbsXxxService.class.getName(), new XxxServiceImpl());
     */
    private void registerServices() {
        ServiceManager services = ServiceManager.getInstance();
    }
}
