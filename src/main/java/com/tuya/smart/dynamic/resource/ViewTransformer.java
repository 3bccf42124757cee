/*
 * Each implementation handles one kind of attribute; ViewTransformerManager runs them all on each
 * inflated view.
 */
package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;

/**
 * Re-reads one kind of a view's XML resource attributes through the view's (dynamic) resources.
 */
public interface ViewTransformer {

    void transform(View view, AttributeSet attrs);
}
