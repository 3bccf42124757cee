/*
 * AppCompat image button that stores each id passed to setImageResource under the
 * R.id.resource_id_tag view tag before delegating, so the id can be read back from the view.
 * Images set through other setters leave the tag as it was.
 */
package com.tuya.smart.dynamic.resource.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import unnamed.R;

public class DynamicImageButton extends AppCompatImageButton {

    public DynamicImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        // Keep the requested resource id on the view
        setTag(R.id.resource_id_tag, resId);
        super.setImageResource(resId);
    }
}
