package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens screens by route string through the module app registered for it, and sends named events
 * to every module app. The Application registers the module apps (see HotelApplication).
 */
public class Router {

    private static final String SCHEME = "hotel";

    private static final Map<String, BaseRouter> routes = new HashMap<>();
    private static final List<BaseRouter> apps = new ArrayList<>();

    /**
     * Registers a module app for the route strings its route(...) handles; with none it only hears
     * events.
     */
    public static void register(BaseRouter app, String... targets) {
        apps.add(app);
        for (String target : targets) {
            routes.put(target, app);
        }
    }

    public static String getScheme() {
        return SCHEME;
    }

    /**
     * A route nobody registered does nothing.
     */
    public static void open(PageIntent intent) {
        BaseRouter app = routes.get(intent.getUrl());
        if (app == null) {
            return;
        }
        Context context = intent.getContext() != null ? intent.getContext() : MicroContext.getApplication();
        app.route(context, intent.getUrl(), intent.getExtras(), intent.getRequestCode());
    }

    /**
     * Opens a route given as "scheme://target?key=value&..." or as a bare target; the query's
     * pairs join the extras.
     */
    public static void open(Context context, String url, Bundle bundle) {
        PageIntent intent;
        Uri uri = Uri.parse(url);
        if (SCHEME.equals(uri.getScheme())) {
            intent = new PageIntent(context, uri.getHost());
            for (String key : uri.getQueryParameterNames()) {
                intent.putString(key, uri.getQueryParameter(key));
            }
        } else {
            intent = new PageIntent(context, url);
        }
        open(intent.putExtras(bundle));
    }

    public static void open(String url, Bundle bundle) {
        open(MicroContext.getApplication(), url, bundle);
    }

    /**
     * Hands the event to every registered module app, in the order they were registered.
     */
    public static void sendEvent(String event, Bundle bundle) {
        for (BaseRouter app : new ArrayList<>(apps)) {
            app.invokeEvent(event, bundle);
        }
    }
}
