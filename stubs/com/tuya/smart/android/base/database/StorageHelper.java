// Stand-in for the vendor SDK's base.database.StorageHelper: the SDK's own string store, kept
// apart from the app's preferences.
package com.tuya.smart.android.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

public class StorageHelper {
    private static SharedPreferences store() {
        return TuyaSdk.getApplication().getSharedPreferences("storage", Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, String defValue) {
        return store().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        store().edit().putString(key, value).apply();
    }
}
