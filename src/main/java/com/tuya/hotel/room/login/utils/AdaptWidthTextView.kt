/*
 * Shrinks a TextView's font until its text fits the view's width on one line, stopping at a
 * minimum size. A private copy of the view's paint, made in the constructor, measures the text.
 * The starting size is the text size read at that time, in pixels. Text changes, width changes and
 * setting a new minimum all run the same fit, which converts the chosen pixel size to sp before
 * applying it.
 */
package com.tuya.hotel.room.login.utils

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView

class AdaptWidthTextView: TextView {


    private var paint: Paint? = null
    /**
     * Starting size in pixels, captured once in initPaint; each fit begins from it, not from the
     * current size.
     */
    private var textSize: Float = 0.toFloat()
    private var minTextSize = 3f

    constructor(context: Context?) : super(context) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint()
    }


    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        adjustTextSize(text.toString(), width)
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w != oldw) {
            adjustTextSize(text.toString(), w)
        }
    }

    private fun initPaint() {
        paint = TextPaint()
        paint!!.set(getPaint())
        textSize = getTextSize()
    }

    // Shrinks the text size step by step until the text fits the available width
    private fun adjustTextSize(s: String, width: Int) {
        if (width > 0) {
            val availableWidth = width - paddingLeft - paddingRight
            var size = textSize
            paint!!.textSize = size
            while (paint!!.measureText(s) > availableWidth) {
                // Steps down one pixel at a time, for example from 40 toward 3, and stops at
                // minTextSize even if the text still overflows.
                size--
                if (size <= minTextSize) {
                    size = minTextSize
                    break
                }
                paint!!.textSize = size
            }
            setTextSize(toSp(context, size))
        }
    }

    private fun toSp(context: Context, px: Float): Float {

        val resources = context.resources
        return px / resources.displayMetrics.scaledDensity
    }

    fun setMinTextSize(size: Int) {
        minTextSize = size.toFloat()
        adjustTextSize(text.toString(), width)
    }


}
