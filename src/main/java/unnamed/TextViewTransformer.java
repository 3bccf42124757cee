/*
 * Replaces a TextView's android:text and android:hint resource references from its layout
 * attributes, looking each up through the view's own resources. Views that aren't TextViews are
 * left untouched.
 */
package unnamed;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.dynamic.resource.ViewTransformer;

/**
 * A TextView's text and hint.
 */
public class TextViewTransformer implements ViewTransformer {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Override
    public void transform(View view, AttributeSet attrs) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The 0 default comes back when the attribute is absent or isn't a resource reference,
            // such as literal text; the view then keeps what it already has.
            int text = attrs.getAttributeResourceValue(ANDROID, "text", 0);
            if (text != 0) {
                textView.setText(view.getResources().getText(text));
            }
            int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
            if (hint != 0) {
                textView.setHint(view.getResources().getText(hint));
            }
        }
    }
}
