/*
 * Draws a mask over the whole layout, with a circle or rounded rectangle drawn over the target
 * View using the circle paint, and places an arrow image and an optional custom view below the
 * target. onGlobalLayout drives setup. On the first layout pass where the target has a non-zero
 * size, it sets isTargetMeasured, fixes anchorCenter, computes radius and adds the child views, in
 * that order. Later passes only apply the one-off arrow nudge from adjustX and adjustY. onDraw
 * paints nothing extra until isTargetMeasured is true. Builder supplies the default constants that
 * the drawing and radius steps compare against.
 */
package com.tuya.smart.homepage.mask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tuya.smart.android.common.utils.L
import kotlin.math.min
import kotlin.math.sqrt
import unnamed.R
import unnamed.ec

/**
 * 遮罩引导页
 */
class GuideView protected constructor() : RelativeLayout(null),
    ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        private val TAG: String = GuideView::class.java.simpleName
    }
    //目标View
    lateinit var targetView: View
        /**
         * Because it is lateinit, it must be assigned before any size or location helper runs,
         * since every one of them reads it.
         */
        private set

    // 用于获取颜色和图片资源的上下文
    private var mContext: Context? = null

    //高亮区域的圆心坐标
    private var anchorCenter: IntArray? = null

    // x偏移量
    private var offsetX = 0

    // y偏移量
    private var offsetY = 0

    // 箭头位置的微调量, 用于处理箭头位置与目标View存在偏差时使用
    private var adjustX = 0
    /**
     * Once setup is done, onGlobalLayout applies both adjust values to the arrow's margins a
     * single time and then resets them to 0.
     */
    private var adjustY = 0

    // 半径
    private var radius = 0

    // 半径的偏移量
    private var radiusOffset = 0

    // 用户自定义View
    private var customView: View? = null
    //圆形画笔
    private var circlePaint: Lazy<Paint>? = null
    /**
     * circlePaint must be assigned before any highlight is drawn, because this getter dereferences
     * it with !!.
     */
    private val mCirclePaint: Paint
        get() {
            return circlePaint!!.value
        }

    // 是否以目标View宽高中较小值的一半作为半径
    private var useFullRadius = false

    // 遮罩的背景颜色
    private var maskColor = 0

    /**
     * 箭头的展示位置
     */
    private var arrowPosition: ArrowPosition? = null

    /**
     * 箭头的图片
     */
    private var arrowResId: Int? = null

    /**
     * 高亮区域的形状
     */
    private var shape: GuideShape? = null

    /**
     * 矩形高亮区域是否按默认内边距向外扩展，否则按默认水平、垂直边距向内收缩，只针对矩形有效。
     */
    private var isInset = false

    /**
     * 是否成功获取目标View的边界信息
     */
    private var isTargetMeasured = false

    /**
     * 是否成功获取到目标View的边界信息，目标View的真实宽高可能仍未生成，
     * 所以这里需要判断View是否已生成。
     *
     * @return 是否生成目标View的宽高
     */
    private val hasTargetMeasured: Boolean
        get() = targetView.height > 0 && targetView.width > 0

    /**
     * 获取目标View在窗口中的位置
     *
     * @return 返回目标View在窗口中的位置，以int[]的形式呈现，int[0],表示目标View在窗口中的X坐标，int[1],表示目标View在窗口中的Y坐标。
     */
    private fun getAnchorLocation(): IntArray {
        val location = IntArray(2)
        // While the target still has a zero width or height, the result stays at (0, 0).
        if (hasTargetMeasured) {
            targetView.getLocationInWindow(location)
        }
        return location
    }

    /**
     * 获取目标View的宽、高
     *
     * @return 一个int类型的数组，int[0]表示目标View的宽；int[1]表示目标View的高。如果目标View未展开 将会得到两个为负数的值
     */
    private fun getTargetViewSize(): IntArray {
        // -1 marks a target without a size. computeRadius, addArrowAndCustomView and
        // drawBackground run only after hasTargetMeasured has been seen true.
        val size = intArrayOf(-1, -1)
        if (hasTargetMeasured) {
            size[0] = targetView.width
            size[1] = targetView.height
        }
        return size
    }

    /**
     * 以目标View对角线长度的一半获取目标View的半径，若未获取到为默认值
     *
     * @return 目标View的半径，如果未获取到值，为默认值-1
     */
    private fun getTargetViewRadius(): Int {
        if (hasTargetMeasured) {
            val targetViewSize = getTargetViewSize()
            // Half the diagonal gives a circle that encloses the whole target. For example, a 60 x
            // 80 target gives sqrt(3600 + 6400) / 2 = 50.
            return (sqrt((targetViewSize[0] * targetViewSize[0]).toDouble() + targetViewSize[1].toDouble() * targetViewSize[1]) / 2).toInt()
        }
        return -1
    }

    /**
     * Selects the highlight that drawBackground draws; a null shape is drawn the same way as
     * CIRCULAR.
     */
    enum class GuideShape {
        CIRCULAR, RECTANGULAR
    }

    enum class ArrowPosition {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    interface OnPositiveClickCallback {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        L.v(TAG, "onAttachedToWindow, guide shown.")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        L.v(TAG, "onDetachedFromWindow, guide hided.")
    }

    /**
     * The arrow is told apart from the custom view only by its id, which addArrowAndCustomView
     * sets to guide_view_arrow_id.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        L.v(TAG, "onViewAdded")
        if (child != null) {
            if (child.id == R.id.guide_view_arrow_id) {
                L.d(TAG, "Arrow image added.")
            } else {
                L.d(TAG, "Custom view added.")
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        L.v(TAG, "onDraw")
        // Until onGlobalLayout sees a target with a size, there is no anchor or radius to draw
        // from.
        if (!isTargetMeasured) {
            return
        }
        drawBackground(canvas)
    }

    /**
     * 通过canvas，将当前布局背景绘制为遮罩
     *
     * @param canvas 当前View的画布。
     */
    private fun drawBackground(canvas: Canvas) {
        L.v(TAG, "drawBackground")
        // The mask and highlight are composed in an offscreen ARGB_8888 bitmap the size of the
        // canvas, then copied in a single drawBitmap call. A new bitmap is created on every draw.
        val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        val canvasRef = Canvas(bitmap)
        val paint = Paint()
        val defaultMaskColor: Int = Builder.BuilderDefaults.getDefaultMaskColor()
        // A maskColor equal to the builder default is treated as unset and replaced with the
        // homepage_mask_bg_shadow resource color; any other value is used as given.
        paint.color = if (maskColor == defaultMaskColor) ec.c(mContext, R.color.homepage_mask_bg_shadow) else maskColor
        canvasRef.drawRect(0f, 0f, canvasRef.width.toFloat(), canvasRef.height.toFloat(), paint)
        // Without an anchor center, only the plain mask is drawn.
        if (anchorCenter != null) {
            if (shape != null) {
                val rect = RectF()
                val targetViewHeight: Int =getTargetViewSize().get(1)
                val targetViewWidth: Int =getTargetViewSize().get(0)
                if (shape == GuideShape.CIRCULAR) {
                    canvasRef.drawCircle(anchorCenter!! [0].toFloat(), anchorCenter!! [1].toFloat(), radius.toFloat(), mCirclePaint)
                } else if (shape == GuideShape.RECTANGULAR) {
                   // x comes from the live window location and y from the stored center. With the
                   // defaults, padding is 0, so the inset rectangle matches the target bounds,
                   // while the other branch shrinks it by 5 horizontally and 1 vertically. For
                   // example, a target at x 100, width 60, center y 240 and height 80 gives left
                   // 105, top 201, right 155 and bottom 279.
                   if(isInset) {
                       rect.left = getAnchorLocation()[0].toFloat() - Builder.BuilderDefaults.getDefaultPadding()
                       rect.top = (anchorCenter!![1] - targetViewHeight / 2) - Builder.BuilderDefaults.getDefaultPadding().toFloat()
                        rect.right = (getAnchorLocation()[0] + targetViewWidth).toFloat() + Builder.BuilderDefaults.getDefaultPadding()
                        rect.bottom = (anchorCenter!! [1] + targetViewHeight / 2 + Builder.BuilderDefaults.getDefaultPadding()).toFloat()
                   }else {
                        rect.left = getAnchorLocation()[0].toFloat() + Builder.BuilderDefaults.getDefaultHorizontalMargin()
                        rect.top = (anchorCenter!![1] - targetViewHeight / 2) + Builder.BuilderDefaults.getDefaultVerticalMargin().toFloat()
                        rect.right = (getAnchorLocation()[0] + targetViewWidth).toFloat() - Builder.BuilderDefaults.getDefaultHorizontalMargin()
                        rect.bottom = (anchorCenter!! [1] + targetViewHeight / 2 - Builder.BuilderDefaults.getDefaultVerticalMargin()).toFloat()
                    }
                    // radius is used for both corner radii of the rectangle.
                    canvasRef.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), mCirclePaint)
                }
            } else {
                // When no shape is set, the same circle as CIRCULAR is drawn.
                canvasRef.drawCircle(anchorCenter!! [0].toFloat(), anchorCenter!! [1].toFloat(), radius.toFloat(), mCirclePaint)
            }
        }
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        // The pixels are released right away, since each onDraw allocates a fresh bitmap.
        bitmap.recycle()
    }

    /**
     * 在view的可视树有任何改变时调用这个方法。
     */
    override fun onGlobalLayout() {
        L.v(TAG, "onGlobalLayout")
        L.d(TAG, "isTargetMeasured: $isTargetMeasured")
        // 首次调用该方法时，判断是否成功获取目标View参数，如果不是判断是否调用该方法
        if (isTargetMeasured) {
            // 如果没有设置箭头的横纵坐标微调量，就跳过这里，否则调整箭头的位置
            if (adjustX != 0 || adjustY != 0) {
                // Adding the shift to the left and top margins and subtracting it from the right
                // and bottom margins moves both edges the same way.
                val arrowIv = findViewById<ImageView>(R.id.guide_view_arrow_id)
                if (arrowIv != null && arrowIv.visibility == View.VISIBLE) {
                    L.d(TAG, "adjust location with arrowIv.")
                    val layoutParams = arrowIv.layoutParams
                    if (layoutParams is LayoutParams) {
                        layoutParams.setMargins(
                            layoutParams.leftMargin + adjustX,
                            layoutParams.topMargin + adjustY,
                            layoutParams.rightMargin - adjustX,
                            layoutParams.bottomMargin - adjustY
                        )
                        // Reassigning layoutParams requests a new layout, which calls
                        // onGlobalLayout again. The reset below stops that call from shifting the
                        // arrow a second time.
                        arrowIv.layoutParams = layoutParams
                        L.d(TAG, "arrowIv margin updated.")
                    }
                } else {
                    // When the arrow is missing or hidden, the adjustment is discarded, because
                    // the values are still reset below.
                    L.w(TAG, "can't update arrowIv.")
                }
                // 重置 adjustX adjustY 的值
                adjustX = 0
                adjustY = 0
            }
        } else {
            // 如果目标View仍未生成
            isTargetMeasured = hasTargetMeasured
            L.d(TAG, "hasTargetMeasured: $isTargetMeasured")
            // addArrowAndCustomView reads anchorCenter and the final radius, so both must be set
            // before it runs.
            if (isTargetMeasured) {
                // 如果高亮区域圆心位置没有初始化
                if (anchorCenter == null) {
                    // A center that is already set is kept as it is.
                    initAnchorCenter()
                }
                //计算半径
                computeRadius()
                /*
                将图片和用户自定义的View添加到遮罩上
                */addArrowAndCustomView()
            }
        }
    }

    /**
     * 以目标View为起点[目标 View位置x+目标View宽的一半，目标View位置y+目标View高的一半]初始化圆心
     */
    private fun initAnchorCenter() {
        // For example, a target at (100, 200) with size 60 x 80 gives a center of (130, 240).
        anchorCenter = IntArray(2)
        anchorCenter!! [0] = getAnchorLocation()[0] + getTargetViewSize()[0] / 2
        anchorCenter!! [1] = getAnchorLocation()[1] + getTargetViewSize()[1] / 2
    }

    /**
     * This runs only once, during setup, because it adds radiusOffset to the current radius.
     * useFullRadius takes half the shorter side, ignoring radiusOffset, so 60 x 80 gives 30. A
     * radius still at the default becomes the half diagonal plus the offset, so 50 + (-10) = 40.
     * Any other radius just has the offset added, so 20 + 5 = 25.
     */
    private fun computeRadius() {
        if (useFullRadius) {
            radius = min(getTargetViewSize()[0], getTargetViewSize()[1]) / 2
        } else if (radius == Builder.BuilderDefaults.getDefaultRadius()) {
            var computedRadius: Int = getTargetViewRadius() + radiusOffset
            L.d(TAG, "Computed radius: $computedRadius")
            // A result of 0 or less falls back to the value before the offset. For example, 50 +
            // (-60) = -10, so 50 is used.
            if (computedRadius <= 0) {
                L.w(
                    TAG,
                    "Computed radius cannot be less than zero，replace it with targetViewRadius：${getTargetViewRadius()}"
                )
                computedRadius = getTargetViewRadius()
            }
            radius = computedRadius
        } else {
            var computedRadius = radius + radiusOffset
            L.d(TAG, "Computed radius: $computedRadius")
            if (computedRadius <= 0) {
                L.w(
                    TAG,
                    "Computed radius cannot be less than zero，replace it with original radius：$radius"
                )
                computedRadius = radius
            }
            radius = computedRadius
        }
    }

    /**
     * 将图片和用户自定义的View添加到遮罩上
     */
    private fun addArrowAndCustomView() {
        L.v(TAG, "createArrowAndCustomView")
        // Placement depends on the anchor center; without it, no child is added.
        if (anchorCenter == null) {
            return
        }
        // Removing earlier children stops a repeated call from stacking a second arrow or custom
        // view.
        removeAllViews()
        val arrowIv = ImageView(mContext)
        //拿到箭头图片，设置给箭头View
        if (arrowResId != null) {
            val id: Int = arrowResId!!
            // Without arrowResId, the arrow ImageView is still created but has no image.
            arrowIv.setImageDrawable(ec.a(mContext, id))
        }
        //设置箭头图片View的id值
        val arrowIvId = R.id.guide_view_arrow_id
        L.d(TAG, "arrowIv id is $arrowIvId")
        arrowIv.id = arrowIvId
        val arrowParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置用户自定义View的布局参数，指自定义View的父容器为RelativeLayout，并设置了它的宽高
        val customParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The corner coordinates are derived from anchorCenter, so a preset center moves the arrow
        // and the custom view along with it.
        val targetWidth: Int = getTargetViewSize().get(0)
        val targetHeight: Int = getTargetViewSize().get(1)
        if (arrowPosition != null) {
            // 目标View左上角X坐标值
            val targetTLCx = anchorCenter!! [0] - targetWidth / 2
            // 目标View左上角Y坐标值
            val targetTLCy = anchorCenter!! [1] - targetHeight / 2
            // 目标View右下角X坐标值
            val targetBRCx = anchorCenter!! [0] + targetWidth / 2
            // 目标View右下角Y坐标值
            val targetBRCy = anchorCenter!! [1] + targetHeight / 2

            //高亮区域直径超出目标View高度部分的一半
            val d = (radius * 2 - targetHeight) / 2
            when (arrowPosition) {
                ArrowPosition.BOTTOM -> {
                    // d is how far the highlight circle reaches past the target's top and bottom
                    // edges. For example, with a center of (130, 240), a 60 x 80 target, radius 50
                    // and no offsets, d = (100 - 80) / 2 = 10, giving margins of left 100, top
                    // 290, right -100 and bottom -290.
                    arrowParams.setMargins(
                        targetTLCx + offsetX,
                        targetBRCy + offsetY+  d,
                        -(targetTLCx + offsetX),
                        -(targetBRCy + offsetY + d)
                    )
                }
                else -> {
                    L.w(TAG, "no implement yet!")
                }
            }
            //添加图片View
            addView(arrowIv, arrowParams)
            //自定义View放在箭头图片View的下方
            customParams.addRule(BELOW, arrowIv.id)
            // Because the rule places the custom view BELOW the arrow, this top margin is counted
            // from the arrow's bottom edge, which is 290 further down in the example above.
            customParams.setMargins(0, targetBRCy + offsetY+ d, 0, -(targetBRCy + offsetY+ d))
        } else {
            // 自定义View的内容居中对齐
            this.gravity = Gravity.CENTER_HORIZONTAL
        }
        // The custom view is optional.
        if (customView != null) {
            //添加自定义视图
            addView(customView, customParams)
        }
    }

    class Builder {
        /**
         * The radius and mask-color defaults act as "unset" markers: computeRadius and
         * drawBackground compare against them to decide whether to derive a value themselves.
         */
        companion object BuilderDefaults {
            //遮罩颜色
            private const val defaultMaskColor = 0
            fun getDefaultMaskColor(): Int{
                return defaultMaskColor
            }
            private const val defaultRadius = 0
            fun getDefaultRadius(): Int{
                return defaultRadius
            }
            private const val defaultPadding = 0
            fun getDefaultPadding(): Int{
                return defaultPadding
            }
            private var defaultHorizontalMargin = 5
            fun getDefaultHorizontalMargin(): Int{
                return defaultHorizontalMargin
            }
            private var defaultVerticalMargin = 1
            fun getDefaultVerticalMargin(): Int{
                return defaultVerticalMargin
            }
            //是否可取消
            private const val defaultCancelable = true
            //是否在外触控
            private const val defaultOutsideTouchable = true
            //展示动画
            private const val defaultShowAnimation = true

            private val defaultGuideLine: Int = R.drawable.homepage_classic_guide_line
        }

        /**
         * 遮罩层的特定目标View定位
         */
        private var anchorView: View? = null

        /**
         * Two builders are equal when they share the same anchorView, which hashCode follows.
         */
        override fun equals(o: Any?): Boolean {
            L.v(TAG, "GuideView.Builder equals invoke.")
            return o is Builder && anchorView == o.anchorView
        }

        override fun hashCode(): Int {
            L.v(TAG, "GuideView.Builder hashCode invoke.")
            // anchorView must be set before hashCode is called, because the !! throws
            // NullPointerException when it is null.
            return anchorView!!.hashCode()
        }

    }
}
