/*
 * Sets any view's background from the android:background resource in its layout attributes,
 * through the theme-less Resources.getDrawable and setBackgroundDrawable.
 */
package unnamed;

import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.dynamic.resource.ViewTransformer;

/**
 * Any view's background, read without a theme (before API 21).
 */
public class LegacyViewTransformer implements ViewTransformer {

    @Override
    public void transform(View view, AttributeSet attrs) {
        int background = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
        // An absent or non-reference background reads as 0, and the view keeps its current
        // background.
        if (background != 0) {
            view.setBackgroundDrawable(view.getResources().getDrawable(background));
        }
    }
}
