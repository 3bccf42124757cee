/*
 * Flattens grouped menu descriptions into one list of display beans. Each IMenuBean's fields are
 * copied into a new MenuBean, and an optional ChangeToMenuBeans callback may adjust each bean. The
 * end of each group is then marked with a middle border.
 */
package com.tuya.hotel.room.safety.utils

import android.text.Html
import android.text.TextUtils
import com.tuyasmart.stencil.bean.BorderBean
import com.tuyasmart.stencil.bean.IMenuBean
import com.tuyasmart.stencil.bean.MenuBean

object MenuUtils {
    /**
     * Groups keep their order, and items keep their order within each group. For example, [[a, b],
     * [c]] gives [a, b, c] with only b bordered. An empty outer list returns an empty list.
     */
    fun toMenuBeans(iMenuBeanList: List<List<IMenuBean>>, changeToMenuBeans: ChangeToMenuBeans?): MutableList<MenuBean> {
        val menuBeanList = mutableListOf<MenuBean>()
        for ((index,currentList) in iMenuBeanList.withIndex()) {
            for(menu in currentList) {
                val child = MenuBean()
                child.data = menu
                child.tag = (menu.tag)
                child.title = (menu.title)
                // Empty or null subtitles are skipped, so the bean keeps its own default rather
                // than a parsed empty span.
                if (!TextUtils.isEmpty(menu.subTitle)) {
                    child.subTitle = (Html.fromHtml(menu.subTitle))
                }
                child.switchSubTitle = (menu.switchSubTitle)
                child.icon = (menu.icon)
                child.iconResId = (menu.iconResId)
                child.uri = (menu.target)
                child.switchMode = (menu.switchMode)
                child.switchBtnContentDesc = (menu.switchBtnContentDesc)
                child.itemContentDesc = (menu.itemContentDesc)
                child.subTitleContentDesc = (menu.subTitleContentDesc)
                child.titleSize = (menu.titleSize)
                child.titleColor = (menu.titleColor)

                // Runs after the basic fields are copied, so the callback can override them. It
                // runs before the big icon fields are copied, so those two fields replace any
                // value the callback set for them.
                changeToMenuBeans?.decorate(child, menu)
                child.bigIconResId = menu.bigIconResId
                child.bigIcon = menu.bigIcon
                menuBeanList.add(child)
            }
            // the last item of every group but the final one gets a middle border
            if (index != iMenuBeanList.size - 1 && menuBeanList.size > 0) {
                val mb = menuBeanList[menuBeanList.size - 1]
                mb.borderBean = BorderBean.middle()
            }
        }
        return menuBeanList
    }


    interface ChangeToMenuBeans {
        fun decorate(menuBean: MenuBean, iMenuBean: IMenuBean)
    }
}
