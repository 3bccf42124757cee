/*
 * Forwards a ViewPager's page selections to a PageChangeListener and ignores scroll events.
 */
package unnamed

import androidx.viewpager.widget.ViewPager

import com.tuya.hotel.room.state.ext.PageChangeListener

fun ViewPager.setPageChangeListenerExt(listener: PageChangeListener) {
    // Each call adds another listener, so repeated calls report every selection more than once.
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

        override fun onPageSelected(position: Int) { listener.onPageChanged(position) }

    })
}
