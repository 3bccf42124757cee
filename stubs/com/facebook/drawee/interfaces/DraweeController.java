// Stand-in for Fresco's drawee.interfaces.DraweeController (the real library is served but does
// not start under Robolectric: its SoLoader needs native libraries): what a SimpleDraweeView is to
// show, an image URI and whether its animation plays by itself.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public class DraweeController {
    private final Uri uri;
    private final boolean autoPlayAnimations;

    public DraweeController(Uri uri, boolean autoPlayAnimations) {
        this.uri = uri;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isAutoPlayAnimations() {
        return autoPlayAnimations;
    }
}
