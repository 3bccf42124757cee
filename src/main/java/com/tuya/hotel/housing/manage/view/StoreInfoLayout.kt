/*
 * A ConstraintLayout that inflates the store info layout into itself on construction, so the
 * inflated views become its direct children.
 */
package com.tuya.hotel.housing.manage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import unnamed.R

class StoreInfoLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_store_info, this)
    }
}
