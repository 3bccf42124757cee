/*
 * Serves fixed arrays of fragments and tab titles. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the shown page is resumed.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the check-in detail screen: one fragment per order, titled for the tab strip.
 */
class CheckInPagerAdapter(fm: FragmentManager,
                          private val titles: Array<String>,
                          private val fragments: Array<out Fragment>)
    : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * titles must be at least as long as fragments, since the page count comes from fragments
     * alone.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
