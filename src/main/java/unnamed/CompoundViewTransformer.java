/*
 * Re-resolves a TextView's compound drawables from its layout attributes through the view's own
 * resources, so replaced drawables appear.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.dynamic.resource.ViewTransformer;

/**
 * A TextView's compound drawables (left, top, right, bottom).
 */
public class CompoundViewTransformer implements ViewTransformer {

    /**
     * The index order matches getCompoundDrawables and setCompoundDrawablesWithIntrinsicBounds, so
     * SIDES[i] maps to drawables[i].
     */
    private static final String[] SIDES = {"drawableLeft", "drawableTop", "drawableRight", "drawableBottom"};

    @Override
    public void transform(View view, AttributeSet attrs) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        Drawable[] drawables = textView.getCompoundDrawables();
        boolean changed = false;
        for (int i = 0; i < SIDES.length; i++) {
            // Reads the raw resource id from the android namespace, and 0 means that side was not
            // set.
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", SIDES[i], 0);
            if (id != 0) {
                drawables[i] = view.getResources().getDrawable(id, view.getContext().getTheme());
                changed = true;
            }
        }
        // A view with only drawableTop replaces drawables[1] and keeps the other three, while a
        // view with none is left untouched.
        if (changed) {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }
}
