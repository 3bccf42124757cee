// Stand-in for the vendor SDK's common.utils.TyCommonUtil: the language of the device's locale.
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

public class TyCommonUtil {
    /** Language and country of the current locale, e.g. "zh_CN". */
    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    public static boolean isZh(Context context) {
        return getLang(context).startsWith("zh");
    }
}
