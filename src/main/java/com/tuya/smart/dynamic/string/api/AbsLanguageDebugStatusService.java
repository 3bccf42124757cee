package com.tuya.smart.dynamic.string.api;

import android.content.Context;

import java.util.Locale;

import unnamed.BaseService;

/**
 * Contract for reading the language debug state and the locale used while debugging.
 */
public abstract class AbsLanguageDebugStatusService extends BaseService {

    /**
     * if current is debug mode
     */
    public abstract boolean isDebugEnabled();

    /**
     * whether the current mode forces the language
     */
    public abstract boolean isForceLanguage();

    public abstract Locale getDebugLocale(Context context);
}
