/*
 * Text view that can draw a filled black circle centred over its normal text. showDot and hideDot
 * set the flag that onDraw checks and request a redraw.
 */
package com.tuya.hotel.room.login.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class PwdTextView : AppCompatTextView {
    private var dotVisible = false
    private var radius = 0f

    constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context!!, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dotVisible) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.BLACK
            paint.style = Paint.Style.FILL
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }
    }

    fun hideDot() {
        dotVisible = false
        invalidate()
    }

    fun showDot(newRadius: Float) {
        dotVisible = true
        // A zero radius means a quarter of the current width; for example, a view 80 px wide gets
        // a 20 px dot.
        radius = if (newRadius == 0f) width / 4f else newRadius
        invalidate()
    }
}
