/*
 * Pager adapter over a fragment list that the caller supplies through setFragments. getItem and
 * getCount read that list. instantiateItem compares the fragment the base class returns with the
 * one in the list. When they differ, it tells the listener and stores the returned instance, so
 * later getItem calls return the fragment that is actually shown.
 */
package com.tuya.hotel.room.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragmentPagerAdapter;

public class HomeTabAdapter extends BaseFragmentPagerAdapter {

    public interface FragmentRestoredListener {
        void onFragmentRestored(int index, Fragment oldFragment, Fragment newFragment);
    }


    private List<Fragment> fragments = new ArrayList<>();
    private FragmentRestoredListener restoredListener;


    public HomeTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        Fragment oldFragment = getItem(position);
        if (item != oldFragment) {
            // The bounds check keeps set from throwing when position lies outside the list; in
            // that case getItem has already returned null.
            if (position >= 0 && position < fragments.size()) {
                if (restoredListener != null) {
                    restoredListener.onFragmentRestored(position, oldFragment, (Fragment) item);
                }
                fragments.set(position, (Fragment) item);
            }
        }
        return item;
    }




    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        }
        // An out-of-range position gives null rather than an exception.
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        // Clearing first makes a null argument simply empty the adapter. notifyDataSetChanged then
        // makes the pager re-query getCount and getItem.
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

}
