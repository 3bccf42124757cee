/*
 * Static entry points resolve a route to a BaseRouter module app taken from HotelApplication and
 * call its route, or fan an event out to every module app. A URL is first parsed into a PageIntent
 * and then takes the same path as a ready PageIntent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Opens screens by route string through the module app that the Application's route table names
 * for it (see HotelApplication), and sends named events to every module app.
 */
public class Router {

    private static final String SCHEME = "hotel";

    private static HotelApplication application() {
        // Assumes the application object is a HotelApplication; any other type fails with
        // ClassCastException.
        return (HotelApplication) MicroContext.getApplication();
    }

    public static String getScheme() {
        return SCHEME;
    }

    /**
     * A route nobody registered does nothing.
     */
    public static void open(PageIntent intent) {
        BaseRouter app = application().getModuleApp(intent.getUrl());
        if (app == null) {
            return;
        }
        Context context = intent.getContext() != null ? intent.getContext() : MicroContext.getApplication();
        app.route(context, intent.getUrl(), intent.getExtras(), intent.getRequestCode());
    }

    /**
     * Opens a route given as "scheme://target?key=value&..." or as a bare target; the query's
     * pairs join the extras. A web page (http or https) opens in the browser.
     */
    public static void open(Context context, String url, Bundle bundle) {
        PageIntent intent;
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            Intent page = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity requires a new task.
                page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(page);
            return;
        }
        if (SCHEME.equals(uri.getScheme())) {
            intent = new PageIntent(context, uri.getHost());
            for (String key : uri.getQueryParameterNames()) {
                intent.putString(key, uri.getQueryParameter(key));
            }
        } else {
            // Any other scheme, or none at all, passes the whole string unchanged as the route.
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
        // Iterates over a copy, so a module app added or removed while an event is handled does
        // not disturb the loop.
        for (BaseRouter app : new ArrayList<>(application().getModuleApps())) {
            app.invokeEvent(event, bundle);
        }
    }
}
