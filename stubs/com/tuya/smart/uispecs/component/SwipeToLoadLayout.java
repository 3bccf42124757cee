// Stand-in for the vendor UI kit's SwipeToLoadLayout: a pull-to-refresh container. Pulling its
// target view down from the top (when refreshing is enabled and the target cannot scroll up) and
// letting go past the threshold starts refreshing and calls the OnRefreshListener; the caller ends
// it with setRefreshing(false), and the header goes away after the refresh-complete delay.
package com.tuya.smart.uispecs.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

import unnamed.R;

public class SwipeToLoadLayout extends FrameLayout {
    private final TextView header;
    private final int touchSlop;
    private final int threshold;
    private View target;
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int refreshCompleteDelayDuration = 300;
    private float downY;
    private boolean dragging;
    private final Runnable hideHeader = this::resetPull;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = getResources().getDimensionPixelSize(R.dimen.kit_refresh_threshold);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(View.GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    public void setTargetView(View view) {
        target = view;
        header.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * In this stub, load more is only a stored flag: setLoadMoreEnabled and setLoadingMore draw no
     * footer, track no pull up from the bottom and call no listener. The public SwipeToLoadLayout,
     * by contrast, goes into its loading-more state on such a pull, or on setLoadingMore(true),
     * and calls its load-more listener.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        refreshCompleteDelayDuration = duration;
    }

    public int getRefreshCompleteDelayDuration() {
        return refreshCompleteDelayDuration;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true starts refreshing (and calls the listener) unless already refreshing; false ends it. */
    public void setRefreshing(boolean refreshing) {
        removeCallbacks(hideHeader);
        if (refreshing == this.refreshing) {
            if (!refreshing) {
                resetPull();
            }
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            showPull(threshold, R.string.kit_refreshing);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (header.getVisibility() == View.VISIBLE) {
            header.setText(R.string.kit_refresh_complete);
            postDelayed(hideHeader, refreshCompleteDelayDuration);
        } else {
            resetPull();
        }
    }

    /** Whether the target can still scroll up, in which case a pull scrolls it instead. */
    protected boolean canChildScrollUp() {
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev) {
        if (!dragging && refreshEnabled && !refreshing && ev.getY() - downY > touchSlop && !canChildScrollUp()) {
            dragging = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return refreshEnabled && !refreshing;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(ev);
        }
        if (!dragging) {
            return false;
        }
        float offset = Math.max(0f, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showPull(offset, offset >= threshold ? R.string.kit_release_to_refresh : R.string.kit_pull_to_refresh);
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (offset >= threshold) {
                    setRefreshing(true);
                } else {
                    resetPull();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                resetPull();
                return true;
            default:
                return true;
        }
    }

    private void showPull(float offset, int textRes) {
        header.setText(textRes);
        header.setVisibility(View.VISIBLE);
        header.setTranslationY(offset - threshold);
        if (target != null) {
            target.setTranslationY(offset);
        }
    }

    private void resetPull() {
        header.setVisibility(View.GONE);
        if (target != null) {
            target.setTranslationY(0f);
        }
    }
}
