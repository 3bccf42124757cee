/*
 * Start-up wiring runs once in onCreate. The application is stored in MicroContext and the home
 * SDK is initialised. Then every module app is kept in registration order, with its route strings
 * mapped to it. Last, each service implementation is registered under its interface's fully
 * qualified class name. getModuleApp resolves a route to the app that handles it, and
 * getModuleApps hands out every module app, including those with no routes.
 */
package unnamed;

import android.app.Application;

import com.tuya.hotel.housing.manage.HousingManageApp;
import com.tuya.hotel.room.common.HotelHelperServiceImp;
import com.tuya.hotel.room.common.api.HotelHelperService;
import com.tuya.hotel.room.login.LoginApp;
import com.tuya.hotel.room.home.HomeApp;
import com.tuya.hotel.room.personal.PersonalApp;
import com.tuya.hotel.room.personal.RoomPersonalServiceImpl;
import com.tuya.hotel.room.personal.api.RoomPersonalService;
import com.tuya.hotel.room.safety.SafetyApp;
import com.tuya.hotel.room.state.StateApp;
import com.tuya.hotel.room.state.RoomStateServiceImpl;
import com.tuya.hotel.room_state.api.RoomStateService;

import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.commonbiz.login.LoginEventServiceImpl;
import com.tuya.smart.netdiagnosis.api.NetDiagnosisService;
import com.tuya.netdiagnosis.NetDiagnosisServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's start: holds itself in MicroContext, fills the route table (route string to the module
 * app whose route(...) handles it) and the service registry (service type name to implementation).
 */
public class HotelApplication extends Application {

    private final Map<String, BaseRouter> routes = new HashMap<>();
    private final List<BaseRouter> moduleApps = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so that anything run later in this start-up, and every later call to
        // MicroContext, already sees the application.
        MicroContext.setApplication(this);
        TuyaHomeSdk.init(this);
        registerModuleApps();
        registerServices();
    }

    /**
     * One line per module app: register(new XxxApp(), "route1", "route2", ...); the route strings
     * are those its route(...) handles (none for an app that only hears events).
     */
    private void registerModuleApps() {
        register(new HomeApp(), "hotel_home");
        register(new PersonalApp());
        register(new LoginApp(), "change_password", "country_list", "login_registerstyle1", "bind_cellphonestyle1", "bind_email_style");
        register(new SafetyApp(), "account_and_safety", "about");
        register(new HousingManageApp(), "hotel_room_listings", "hotel_room_add", "hotel_device_list");
        register(new StateApp(), "state_checkin_manager");
        register(new com.tuya.smart.apm.tuya.ApmModuleApp());
        register(new com.tuya.smart.fcmpush.FcmApp());
    }

    /**
     * Every app is listed even when it has no targets. Each target maps to this app, and a target
     * registered twice keeps the later app, since put replaces the earlier entry.
     */
    private void register(BaseRouter app, String... targets) {
        moduleApps.add(app);
        for (String target : targets) {
            routes.put(target, app);
        }
    }

    /**
     * Null for a route that no module app handles.
     */
    BaseRouter getModuleApp(String route) {
        // The route string must match exactly as registered: for example, "about" gives the
        // SafetyApp instance.
        return routes.get(route);
    }

    List<BaseRouter> getModuleApps() {
        // Returns the live list in registration order (HomeApp first, FcmApp last), not a copy, so
        // a change made by a caller changes the registry.
        return moduleApps;
    }

    /**
     * One line per service: services.registerService(AbsXxxService.class.getName(), new XxxServiceImpl());
     */
    private void registerServices() {
        // Keys are Class.getName() strings, so a lookup finds an implementation only if it uses
        // the same interface's fully qualified name.
        ServiceManager services = ServiceManager.getInstance();
        services.registerService(HotelHelperService.class.getName(), new HotelHelperServiceImp());
        services.registerService(RoomStateService.class.getName(), new RoomStateServiceImpl());
        services.registerService(RoomPersonalService.class.getName(), new RoomPersonalServiceImpl());
        services.registerService(AbsLoginEventService.class.getName(), new LoginEventServiceImpl());
        services.registerService(NetDiagnosisService.class.getName(), new NetDiagnosisServiceImpl());
        services.registerService(com.tuyasmart.stencil.location.LocationService.class.getName(), new com.tuya.smart.location.LocationServiceImpl());
    }
}
