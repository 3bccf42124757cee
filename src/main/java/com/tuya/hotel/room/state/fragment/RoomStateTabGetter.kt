/*
 * Supplies a tab-bar widget for room state. createView builds the tab item's view from the shared
 * tab config, using the configured icon or, failing that, bundled drawables and config colours.
 * getFragment creates one RoomStateFragment on first call and reuses it afterwards. Touch
 * interception asks that fragment to initialise its calendar once it exists.
 */
package com.tuya.hotel.room.state.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import com.tuya.hotel.room.state.fragment.tab.RoomStateFragment
import com.tuya.smart.api.tab.BaseTabWidget
import com.tuya.smart.api.tab.bar.ITabItemUi
import java.lang.ref.WeakReference
import unnamed.R
import unnamed.TuyaTabConfig

class RoomStateTabGetter : BaseTabWidget() {
    private var tabItemRef: WeakReference<ITabItemUi>? = null
    private var fragment: RoomStateFragment? = null

    override fun createView(context: Context?): View? {
        // Only a weak reference is kept, so the tab bar alone decides how long the item lives. The
        // local keeps it alive while it is set up here.
        val ui: ITabItemUi? = TuyaTabConfig.getInstance().createTabItemUi(context)
        tabItemRef = WeakReference(ui)
        ui?.setTitle(TuyaTabConfig.getInstance().getTitle(context, "scene"))
        val drawable: Drawable? = TuyaTabConfig.getInstance().getIcon(context, "scene")
        // When no icon is configured under the "scene" key, the item is styled from this module's
        // drawables and the config's normal and selected colours instead.
        if (drawable != null) {
            ui?.setIconDrawable(drawable)
        } else {
            ui?.setNormalColors(R.drawable.state_tab_icon_normal, R.drawable.state_tab_icon_focus)
            ui?.setSelectedColors(
                TuyaTabConfig.getInstance().getNormalColor(),
                TuyaTabConfig.getInstance().getSelectedColor()
            )
        }
        return ui?.contentView
    }

    override fun interceptTouch(view: View?): Boolean {
        // Nothing is initialised while fragment is still null, that is, before getFragment has
        // first run, but the touch is still passed to the base handling.
        fragment?.initCalendarOnce()
        return super.interceptTouch(view)
    }

    /**
     * The first call creates the fragment and caches it, so later calls and interceptTouch use the
     * same instance.
     */
    override fun getFragment(): Fragment {
        return fragment ?: RoomStateFragment.create().also {
            fragment = it
        }
    }
}
