/*
 * Base for tab widgets that keeps the fragment passed to setFragment and returns it from
 * getFragment. Touch interception defaults to false, and the show and hide callbacks do nothing.
 */
package com.tuya.smart.api.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseTabWidget implements ITabChangeListener, ITabGetter {

    Fragment fragment;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean interceptTouch(View touchView) {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onTabShow() {

    }

    @Override
    public void onTabHide() {

    }
}
