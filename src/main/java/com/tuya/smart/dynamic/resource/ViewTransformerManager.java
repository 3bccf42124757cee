/*
 * Holds an ArrayList of transformers. A transformer added twice runs twice, and nothing removes
 * any.
 */
package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies every transformer, in the order added, to a view just inflated from XML.
 */
public class ViewTransformerManager {

    private final List<ViewTransformer> transformers = new ArrayList<>();

    public void addTransformer(ViewTransformer transformer) {
        transformers.add(transformer);
    }

    /**
     * A transformer that throws stops the loop, so the later ones skip that view.
     */
    public void transform(View view, AttributeSet attrs) {
        for (ViewTransformer transformer : transformers) {
            transformer.transform(view, attrs);
        }
    }
}
