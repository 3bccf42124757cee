// Stand-in for Fresco's drawee.backends.pipeline.PipelineDraweeControllerBuilder (see
// DraweeController for why): builds a DraweeController from an image URI.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {
    private Uri uri;
    private boolean autoPlayAnimations;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
        return this;
    }

    public DraweeController build() {
        return new DraweeController(uri, autoPlayAnimations);
    }
}
