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
    /**
     * Held weakly so this tab widget does not keep the item UI alive.
     */
    private var mUi: WeakReference<ITabItemUi>? = null

    override fun a(context: Context): View? {
        mUi = WeakReference<ITabItemUi>(TuyaTabConfig.getInstance().b(context))
        // The referent may already be cleared, so every use below is null-safe.
        val ui: ITabItemUi? = mUi!!.get()
        ui?.setTitle(TuyaTabConfig.getInstance().a(context, "profile"))
        // A configured icon wins. Otherwise the bundled normal and focus drawables and colours are
        // applied.
        val drawable: Drawable? = TuyaTabConfig.getInstance().b(context, "profile")
        if (drawable != null) {
            ui?.setIconDrawable(drawable)
        } else {
            ui?.a(R.drawable.home_personal_normal, R.drawable.home_personal_focus)
            ui?.b(TuyaTabConfig.getInstance().c(), TuyaTabConfig.getInstance().d())
        }
        return ui?.contentView
    }

    /**
     * Each call builds a fresh UserFragment.
     */
    override fun a(): Fragment? {
        return UserFragment.newInstance()
    }


    override fun b() {
        super.b()
    }

}
