/*
 * Sets an ImageView's drawable from the android:src resource in its layout attributes, resolving
 * the drawable with the view context's theme.
 */
package unnamed;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.dynamic.resource.ViewTransformer;

/**
 * An ImageView's src.
 */
public class ImageViewTransformer implements ViewTransformer {

    @Override
    public void transform(View view, AttributeSet attrs) {
        // The value is 0 when src is absent or not a resource reference, and then the view is left
        // as it is.
        int src = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        if (view instanceof ImageView && src != 0) {
            ((ImageView) view).setImageDrawable(view.getResources().getDrawable(src, view.getContext().getTheme()));
        }
    }
}
