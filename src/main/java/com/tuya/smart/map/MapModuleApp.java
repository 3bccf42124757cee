/*
 * Routes named requests to map screens: each recognised method name builds an Intent for
 * GeneralMapActivity or GeoFenceActivity, copies the caller's extras into it and starts it through
 * ActivityNavigator with the caller's request code. A method name matching none of the three
 * branches starts nothing.
 */
package com.tuya.smart.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tuya.smart.map.ui.GeneralMapActivity;
import com.tuya.smart.map.ui.GeoFenceActivity;

import unnamed.ActivityNavigator;
import unnamed.BaseRouteApp;

public class MapModuleApp extends BaseRouteApp {
    @Override
    public void route(Context context, String methodName, Bundle extras, int requestCode) {
        AppMethodBeat.i(25709);
        if (TextUtils.equals(methodName, "map_location_setting")) {
            Intent intent = new Intent(context, GeneralMapActivity.class);
            intent.putExtras(extras);
            // The cast requires callers to pass an Activity context; any other Context throws
            // ClassCastException here.
            ActivityNavigator.startActivity((Activity) context, intent, requestCode, 0, false);
        } else if (TextUtils.equals(methodName, "family_location_setting")) {
            Intent intent = new Intent(context, GeneralMapActivity.class);
            intent.putExtras(extras);
            // Differs from map_location_setting only by adding familyUpdate=true to the copied
            // extras.
            intent.putExtra("familyUpdate", true);
            ActivityNavigator.startActivity((Activity) context, intent, requestCode, 0, false);
        } else if (TextUtils.equals(methodName, "map_geofence")) {
            Intent intent = new Intent(context, GeoFenceActivity.class);
            intent.putExtras(extras);
            ActivityNavigator.startActivity((Activity) context, intent, requestCode, 0, false);
        }
        AppMethodBeat.o(25709);
    }
}
