/*
 * Service base for a named tab bar style that creates the navigation bar and the UI for each tab
 * item.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;

import unnamed.BaseService;

public abstract class AbsTabStyleService extends BaseService {

    public abstract String getStyleName();
    public abstract INavBar createNavBar();
    public abstract ITabItemUi createItemUi(Context context);
}
