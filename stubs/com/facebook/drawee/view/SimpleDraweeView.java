// Stand-in for Fresco's drawee.view.SimpleDraweeView (see DraweeController for why): an ImageView
// that also shows "res://<package>/<resource id>" URIs and a controller's image, starting the
// image's animation when the controller says so.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && "res".equals(uri.getScheme())) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else {
            // An http URI shows nothing here, since ImageView only decodes local URIs, while
            // Fresco downloads it.
            super.setImageURI(uri);
        }
    }

    public void setController(DraweeController controller) {
        setImageURI(controller == null ? null : controller.getUri());
        if (controller != null && controller.isAutoPlayAnimations() && getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
