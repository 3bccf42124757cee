// Stand-in for Fresco's drawee.backends.pipeline.Fresco (see DraweeController for why): the entry
// point that hands out controller builders; images load in the view itself, so nothing needs
// initialising.
package com.facebook.drawee.backends.pipeline;

public class Fresco {

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        // Fresco itself fails here unless Fresco.initialize has run first.
        return new PipelineDraweeControllerBuilder();
    }
}
