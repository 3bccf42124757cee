/*
 * Navigation bar contract that creates its view, binds item and content views, selects or enables
 * tabs by position, and reports tab clicks to a click listener.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface INavBar {
    View createView(Context context, ViewGroup rootParent);
    void bindViews(List<View> itemViews, List<View> contentViews);
    void selectTab(int position);
    void setTabEnabled(int position, boolean enable);
    void setOnTabClickListener(View.OnClickListener listener);
}
