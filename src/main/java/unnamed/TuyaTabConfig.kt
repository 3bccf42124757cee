/*
 * One shared instance serves the tab bar. createTabItemUi wraps a new TabView for each tab in a
 * TabItemUi, which finds the icon and title views once. TabItemUi turns the values it is given
 * into state lists, so a tab's icon and text colour follow its selected state with no further
 * calls. The colour getters read the application's resources, never a caller's context.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tuya.hotel.room.home.view.TabView
import com.tuya.smart.api.tab.bar.ITabItemUi

/**
 * The app shell's tab look, for its tab getters: each tab's item view (the home screen's TabView),
 * its title by tab name, and the text colours of a normal and a selected tab. No tab has an icon of
 * its own configured, so the getters fall back to their bundled ones.
 */
class TuyaTabConfig private constructor() {

    /**
     * A null context fails at !! before any view is built.
     */
    fun createTabItemUi(context: Context?): ITabItemUi = TabItemUi(TabView(context!!))

    /**
     * Only "scene" and "profile" map to strings; any other name is its own title, so "home" gives
     * "home". The context is used, and must be non-null, only for a mapped name.
     */
    fun getTitle(context: Context?, name: String): String =
        TITLES[name]?.let { context!!.getString(it) } ?: name

    fun getIcon(context: Context?, name: String): Drawable? = null

    fun getNormalColor(): Int = MicroContext.getApplication().resources.getColor(R.color.home_FF717273)

    fun getSelectedColor(): Int = MicroContext.getApplication().resources.getColor(R.color.home_FF9500)

    /**
     * The tab bar marks the chosen item selected. The getters hand setNormalColors the icons of a
     * normal and a focused tab, and setSelectedColors the title colours of a normal and a selected one.
     */
    private class TabItemUi(private val view: TabView) : ITabItemUi {
        private val icon = view.findViewById<ImageView>(R.id.ivTabIcon)
        private val title = view.findViewById<TextView>(R.id.tvTabText)

        override fun getContentView(): View = view

        override fun setNormalColors(normal: Int, focus: Int) {
            val resources = view.resources
            icon.setImageDrawable(StateListDrawable().apply {
                // StateListDrawable takes the first state set that matches, and the empty set
                // matches every state. The selected entry therefore has to come first, or the
                // focus icon would never show.
                addState(intArrayOf(android.R.attr.state_selected), resources.getDrawable(focus))
                addState(intArrayOf(), resources.getDrawable(normal))
            })
        }

        override fun setSelectedColors(normal: Int, selected: Int) {
            // The same first-match rule applies here: selected gets the first colour, and every
            // other state gets normal.
            title.setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(selected, normal)))
        }

        override fun setTitle(title: String) = view.setTabText(title)

        override fun setIconDrawable(drawable: Drawable) = icon.setImageDrawable(drawable)
    }

    companion object {
        private val TITLES = mapOf("scene" to R.string.home_room_state, "profile" to R.string.home_room_personal)
        private val instance = TuyaTabConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
