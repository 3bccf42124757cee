/*
 * Contract for a tab that builds its view from a Context and supplies its fragment.
 */
package com.tuya.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Tab 创建接口
 */
public interface ITabGetter {
    View createView(Context context);
    Fragment getFragment();
}
