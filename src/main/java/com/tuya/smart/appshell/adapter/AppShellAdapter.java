/*
 * Pager adapter over a replaceable list of tab fragments. setFragments swaps the whole list and
 * refreshes the pager. instantiateItem keeps each list entry in line with the fragment actually
 * placed at that position and reports every swap to an optional listener.
 */
package com.tuya.smart.appshell.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragmentPagerAdapter;

/**
 * AppShell 页面 Tab 的 Fragment 适配器
 */
public class AppShellAdapter extends BaseFragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentRestoredListener restoredListener;

    public AppShellAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container,position);
        Fragment oldFragment = getItem(position);
        // Covers the case where super returns a fragment other than the stored one, e.g. B at
        // position 1 while the list holds A. The listener gets (1, A, B) before the entry becomes
        // B, so getItem still returns A inside the callback.
        if (object != oldFragment && (position >= 0 && position < fragments.size())) {
            if (restoredListener != null) {
                restoredListener.onFragmentRestored(position, oldFragment, (Fragment)object);
            }
            fragments.set(position, (Fragment)object);
        }
        return object;
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(List<Fragment> newFragments) {
        // A null argument leaves the adapter empty; the pager is notified either way.
        fragments.clear();
        if (newFragments != null) {
            fragments.addAll(newFragments);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it alter the adapter without notifying the
     * pager.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setRestoredListener(FragmentRestoredListener listener) {
        this.restoredListener = listener;
    }

    public interface FragmentRestoredListener {
        void onFragmentRestored(int position, Fragment oldFragment, Fragment newFragment);
    }
}
