/*
 * Sets any view's background from the android:background resource in its layout attributes,
 * resolving the drawable with the view context's theme.
 */
package unnamed;

import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.dynamic.resource.ViewTransformer;

/**
 * Any view's background, read with the view's theme (API 21 and newer).
 */
public class ModernViewTransformer implements ViewTransformer {

    @Override
    public void transform(View view, AttributeSet attrs) {
        int background = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
        // An absent or non-reference background reads as 0, and the view keeps its current
        // background.
        if (background != 0) {
            view.setBackground(view.getResources().getDrawable(background, view.getContext().getTheme()));
        }
    }
}
