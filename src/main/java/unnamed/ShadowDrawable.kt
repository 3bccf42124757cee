/*
 * Drawable that paints a rounded rectangle or circle with a drop shadow around it. The Builder
 * collects the corner radius, shadow and fill color, and apply() installs the result as a view's
 * background after switching the view to software rendering. setBounds shrinks the shape inside
 * the drawable's bounds to leave room for the shadow; draw then paints the shadow pass and the
 * fill pass over the same rectangle.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.Nullable
import androidx.core.view.ViewCompat

import kotlin.math.min

/**
 * The constructor is private; instances come from Builder. shadowColor is used only to set up the
 * shadow layer in init.
 */
class ShadowDrawable private constructor(
    private val mShape: Int,
    @ColorInt private val mColors: IntArray?,
    private val mRadius: Int,
    @ColorInt shadowColor: Int,
    private val mShadowRadius: Int,
    private val mShadowDx: Int,
    private val mShadowDy: Int,
    private val mInsetLeft: Int,
    private val mInsetTop: Int,
    private val mInsetRight: Int,
    private val mInsetBottom: Int
) : Drawable() {
    private val mShadowPaint: Paint
    private val mFillPaint: Paint
    /**
     * This is null until setBounds runs, and draw dereferences it with !!.
     */
    private var mBounds: RectF? = null
    /**
     * A negative inset means "use the shadow radius". The shape is moved against the shadow offset
     * so the offset shadow stays inside the bounds. Bounds (0,0,200,100) with radius 18 and dy 4
     * give RectF(18, 14, 182, 78).
     */
    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        mBounds = RectF(
            (left
                    + (if (mInsetLeft < 0) mShadowRadius else mInsetLeft)
                    - mShadowDx).toFloat(),
            (top
                    + (if (mInsetTop < 0) mShadowRadius else mInsetTop)
                    - mShadowDy).toFloat(),
            (right
                    - (if (mInsetRight < 0) mShadowRadius else mInsetRight)
                    - mShadowDx).toFloat(),
            (bottom
                    - (if (mInsetBottom < 0) mShadowRadius else mInsetBottom)
                    - mShadowDy).toFloat()
        )
    }

    override fun draw(canvas: Canvas) {
        // One color fills solid. Two or more make a horizontal gradient across the shape.
        if (mColors != null) {
            if (mColors.size == 1) {
                mFillPaint.color = mColors[0]
            } else {
                val centerY = mBounds!!.height() / 2
                mFillPaint.shader = LinearGradient(
                    mBounds!!.left,
                    centerY,
                    mBounds!!.right,
                    centerY,
                    mColors,
                    null,
                    Shader.TileMode.CLAMP
                )
            }
        }
        // RECTANGLE is the only named shape; any other value draws a circle inscribed in the
        // shorter side.
        if (mShape == Shape.RECTANGLE) {
            // The shadow paint's color is transparent, so this pass leaves only the shadow layer,
            // and the fill is then drawn on top of it.
            canvas.drawRoundRect(
                mBounds!!,
                mRadius.toFloat(),
                mRadius.toFloat(),
                mShadowPaint
            )
            canvas.drawRoundRect(
                mBounds!!,
                mRadius.toFloat(),
                mRadius.toFloat(),
                mFillPaint
            )
        } else {
            canvas.drawCircle(
                mBounds!!.centerX(),
                mBounds!!.centerY(),
                min(mBounds!!.width(), mBounds!!.height()) / 2,
                mShadowPaint
            )
            canvas.drawCircle(
                mBounds!!.centerX(),
                mBounds!!.centerY(),
                min(mBounds!!.width(), mBounds!!.height()) / 2,
                mFillPaint
            )
        }
    }

    /**
     * Alpha and color filter apply only to the shadow paint, not the fill.
     */
    override fun setAlpha(alpha: Int) {
        mShadowPaint.alpha = alpha
    }

    override fun setColorFilter(@Nullable colorFilter: ColorFilter?) {
        mShadowPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    object Shape {
        const val RECTANGLE = 1
    }

    /**
     * The defaults are corner radius 12, shadow radius 18 and no offset. The insets stay -1
     * because no setter changes them, so built drawables always inset by the shadow radius.
     */
    class Builder {
        private var mShape: Int = Shape.RECTANGLE
        private var mRadius: Int = 12
        @ColorInt
        private var mShadowColor: Int = Color.parseColor("#4d000000")
        private var mShadowRadius: Int = 18
        private var mShadowDx: Int = 0
        private var mShadowDy: Int = 0
        @ColorInt
        private val mColors = intArrayOf(Color.TRANSPARENT)
        private var mInsetLeft: Int = -1
        private var mInsetTop: Int = -1
        private var mInsetRight: Int = -1
        private var mInsetBottom: Int = -1

        fun setCornerRadius(cornerRadius: Int): Builder {
            mRadius = cornerRadius
            return this
        }

        fun setShadowColor(shadowColor: Int): Builder {
            mShadowColor = shadowColor
            return this
        }

        fun setShadowRadius(shadowRadius: Int): Builder {
            mShadowRadius = shadowRadius
            return this
        }

        fun setShadowDx(shadowDx: Int): Builder {
            mShadowDx = shadowDx
            return this
        }

        fun setShadowDy(shadowDy: Int): Builder {
            mShadowDy = shadowDy
            return this
        }

        fun setColor(@ColorInt color: Int): Builder {
            mColors[0] = color
            return this
        }

        fun build(): ShadowDrawable {
            return ShadowDrawable(
                mShape,
                mColors,
                mRadius,
                mShadowColor,
                mShadowRadius,
                mShadowDx,
                mShadowDy,
                mInsetLeft,
                mInsetTop,
                mInsetRight,
                mInsetBottom
            )
        }
    }

    /**
     * The shadow comes from setShadowLayer with this drawable's radius, offset and color. DST_ATOP
     * sets how the shadow pass composites with existing pixels.
     */
    init {
        mShadowPaint = Paint()
        mShadowPaint.color = Color.TRANSPARENT
        mShadowPaint.isAntiAlias = true
        mShadowPaint.setShadowLayer(
            mShadowRadius.toFloat(),
            mShadowDx.toFloat(),
            mShadowDy.toFloat(),
            shadowColor
        )
        mShadowPaint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        mFillPaint = Paint()
        mFillPaint.isAntiAlias = true
    }

    companion object {
        fun apply(
            view: View,
            @ColorInt bgColor: Int,
            radius: Int,
            @ColorInt shadowColor: Int,
            shadowRadius: Int,
            shadowDx: Int,
            shadowDy: Int
        ) {
            val shadowDrawable = ShadowDrawable.Builder()
                .setColor(bgColor)
                .setCornerRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build()
            // The software layer is set before the background so the paint's shadow layer is drawn
            // by the software renderer.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            ViewCompat.setBackground(view, shadowDrawable)
        }
    }
}
