/*
 * UI of one tab item that exposes its view and sets the title, the icon, and the text and icon
 * colors for the selected and normal states.
 */
package com.tuya.smart.api.tab.bar;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ITabItemUi {
    View getContentView();
    void setSelectedColors(int textColor, int iconColor);
    void setNormalColors(int textColor, int iconColor);
    void setTitle(String title);
    void setIconDrawable(Drawable drawable);
}
