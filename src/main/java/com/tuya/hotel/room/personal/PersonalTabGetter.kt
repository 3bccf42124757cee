/*
 * Builds the profile tab of the tab bar. createView makes a tab item from TuyaTabConfig and gives
 * it the title and icon configured under the "profile" key. It returns the item's content view and
 * keeps only a weak reference to the item. getFragment supplies a new UserFragment as the tab's
 * page.
 */
package com.tuya.hotel.room.personal

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import androidx.fragment.app.Fragment

import com.tuya.hotel.room.personal.fragment.tab.UserFragment
import com.tuya.smart.api.tab.BaseTabWidget
import com.tuya.smart.api.tab.bar.ITabItemUi

import java.lang.ref.WeakReference

import unnamed.R
import unnamed.TuyaTabConfig

class PersonalTabGetter : BaseTabWidget() {
    private var mUi: WeakReference<ITabItemUi>? = null

    override fun createView(context: Context?): View? {
        // The local keeps the item alive while it is set up here; the field holds it weakly.
        val ui: ITabItemUi? = TuyaTabConfig.getInstance().createTabItemUi(context)
        mUi = WeakReference<ITabItemUi>(ui)
        ui?.setTitle(TuyaTabConfig.getInstance().getTitle(context, "profile"))
        val drawable: Drawable? = TuyaTabConfig.getInstance().getIcon(context, "profile")
        // A configured icon takes priority. Without one, the tab uses this module's normal and
        // focus drawables and the configured normal and selected colors.
        if (drawable != null) {
            ui?.setIconDrawable(drawable)
        } else {
            ui?.setNormalColors(R.drawable.home_personal_normal, R.drawable.home_personal_focus)
            ui?.setSelectedColors(TuyaTabConfig.getInstance().getNormalColor(), TuyaTabConfig.getInstance().getSelectedColor())
        }
        return ui?.contentView
    }

    override fun getFragment(): Fragment? {
        return UserFragment.newInstance()
    }


    override fun onTabShow() {
        super.onTabShow()
    }

}
