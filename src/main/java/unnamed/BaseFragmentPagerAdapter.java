/*
 * Passes the FragmentManager straight to FragmentPagerAdapter, and subclasses still supply getItem
 * and getCount for their tabs.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Base of the tab adapters: each page is a fragment kept by the FragmentManager.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
