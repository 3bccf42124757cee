/*
 * Draws a vertical list of IWheel labels and moves it by touch. A drag changes offsetY directly.
 * On release, a Scroller fling predicts where the column would stop; that point is rounded to the
 * nearest row, and a short startScroll animates there. computeScroll copies the scroller's
 * positions into offsetY and calls the listener when the animation ends. onDraw places each
 * visible label from offsetY.
 */
package com.tuya.hotel.room.state.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a wheel picker: the selected item sits in the middle row, the others above and
 * below it. Dragging or flinging scrolls the column; it always comes to rest on an item and then
 * reports that index to its {@link OnSelectedListener}.
 */
public class WheelView extends View {
    public interface OnSelectedListener {
        void onSelected(Context context, int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only startScroll animations are left running; a fling is computed and cancelled at once.
     */
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private List<? extends IWheel> items = new ArrayList<>();
    private OnSelectedListener onSelectedListener;
    private int itemHeight;
    private int itemVerticalSpace;
    private int totalOffsetX;
    private int selectedIndex;
    /** Scroll position in pixels: item i is centred at i * rowHeight(). */
    private int offsetY;
    private float lastY;
    private boolean dragging;

    public WheelView(Context context) {
        super(context);
        scroller = new Scroller(context);
        itemHeight = dp(36);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setItemHeight(int height) {
        itemHeight = height;
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setItemVerticalSpace(int space) {
        itemVerticalSpace = space;
        invalidate();
    }

    public void setTotalOffsetX(int offsetX) {
        totalOffsetX = offsetX;
        invalidate();
    }

    public void setItems(List<? extends IWheel> items) {
        this.items = items == null ? new ArrayList<IWheel>() : items;
        // Keeps the selection if it still exists, otherwise moves to the last item. An empty or
        // null list resets to index 0 without animation.
        setCurrentIndex(Math.min(selectedIndex, Math.max(0, this.items.size() - 1)), false);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    public void setCurrentIndex(int index, boolean animate) {
        // The index is clamped into range, so any index is accepted. With no items the target is
        // 0.
        int target = Math.max(0, Math.min(index, items.size() - 1));
        scroller.forceFinished(true);
        selectedIndex = target;
        // Only the animated path runs the scroller, so only it reaches the end check in
        // computeScroll and notifies the listener.
        if (animate) {
            scroller.startScroll(0, offsetY, 0, target * rowHeight() - offsetY);
        } else {
            offsetY = target * rowHeight();
        }
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * True while a finger is down or an animation runs. onDraw uses it to grey out the selected
     * label until the column comes to rest.
     */
    public boolean isScrolling() {
        return dragging || !scroller.isFinished();
    }

    private int rowHeight() {
        return itemHeight + itemVerticalSpace;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                dragging = true;
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up grows offsetY and brings later items to the middle. The
                // value is clamped to the first and last item.
                offsetY = clampOffset(offsetY + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000);
                // Negated for the same reason: a downward finger velocity must lower offsetY.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Used only to estimate the end point, with the same limits as clampOffset.
                scroller.fling(0, offsetY, 0, velocity, 0, 0, 0, (items.size() - 1) * rowHeight());
                // Rest on the item nearest to where the fling ends.
                int end = Math.round(scroller.getFinalY() / (float) rowHeight());
                scroller.forceFinished(true);
                selectedIndex = Math.max(0, Math.min(end, items.size() - 1));
                // For example, with rowHeight 50 and a fling ending at 137: 137 / 50 = 2.74, which
                // rounds to index 3, and a 300 ms scroll then moves from offsetY to 150. A tap
                // without motion rounds to the current item and still animates, so the listener
                // hears it too.
                scroller.startScroll(0, offsetY, 0, selectedIndex * rowHeight() - offsetY, 300);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, (items.size() - 1) * rowHeight()));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            invalidate();
            // Scroller returns true on the step that finishes it, so the listener is called once
            // per completed animation.
            if (scroller.isFinished() && onSelectedListener != null) {
                onSelectedListener.onSelected(getContext(), selectedIndex);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = rowHeight();
        if (items.isEmpty() || row <= 0) {
            return;
        }
        float centerX = getWidth() / 2f + totalOffsetX;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Moves the baseline so the text is centred on the row's y, since ascent is negative.
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        // These are the first and last index that can reach the view, with one extra row on each
        // side. For example, with offsetY 100, height 300 and row 50: first = max(0, -1 - 1) = 0,
        // and last = min(size - 1, 5 + 1) = 6.
        int first = Math.max(0, (offsetY - getHeight() / 2) / row - 1);
        int last = Math.min(items.size() - 1, (offsetY + getHeight() / 2) / row + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * row - offsetY;
            paint.setColor(i == selectedIndex && !isScrolling() ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(i).getWheelLabel(), centerX, y + baseline, paint);
        }
    }
}
