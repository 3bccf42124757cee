/*
 * Base activity that subclasses extend for a shared toolbar, key handling and slide transitions.
 * onCreate applies the orientation lock and optional gesture detector chosen by overridable hooks,
 * and onResume stamps the time onKeyDown uses to ignore an early back press. Layouts set through
 * setContentView(int) also get the status bar style and a cleared window background, and
 * initToolbar must find the toolbar before the title, menu and icon helpers work. Forward starts
 * play a slide-left transition, while back, finishActivity and the default navigation click play
 * the reverse.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.uispecs.component.tab.PagerTab;

public abstract class InternalActivity extends AppCompatActivity
{
    /**
     * Uptime in milliseconds of the last onResume, compared with key event times, which use the
     * same clock.
     */
    private long resumeTime;
    private GestureDetector gestureDetector;
    public Toolbar toolbar;
    protected View contentView;
    /**
     * Gates every overridePendingTransition call in this class.
     */
    private boolean transitionEnabled = true;
    /**
     * While it stays white, setBackNavigation picks the white back icon.
     */
    protected int titleColor = Color.WHITE;
    /**
     * True before the first onResume and after each onPause.
     */
    private boolean isPaused = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isPortraitOnly and getGestureListener are read only here, once per onCreate, so later
        // changes to what they return are ignored.
        if (this.isPortraitOnly()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        final GestureDetector.OnGestureListener listener = this.getGestureListener();
        if (listener != null) {
            this.gestureDetector = new GestureDetector(this, listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isPaused = false;
        this.resumeTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        final GestureDetector gestureDetector = this.gestureDetector;
        if (gestureDetector != null) {
            // The detector sees each touch first, but its result is ignored, so it never stops
            // normal dispatch.
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // A finishing activity consumes every key press without acting on it.
        if (!this.isFinishing()) {
            // onResume 后 400ms 内的返回键不处理
            if (keyCode == KeyEvent.KEYCODE_BACK && Math.abs(event.getEventTime() - this.resumeTime) < 400L) {
                // Example: resumed at 10000 ms, a back press at 10250 ms gives 250 < 400 and is
                // consumed here; one at 10400 ms passes on.
                L.d("InternalActivity", "baseactivity onKeyDown after onResume to close, do none");
                return true;
            }
            // Repeated presses (repeat count above 0) and intercepted keys end in the log line and
            // return true. With the default onInterceptKeyDown, back is intercepted and handled by
            // onBackPressed, so BackKeyHandler is reached only when a subclass stops intercepting
            // back.
            if (event.getRepeatCount() <= 0 && !this.onInterceptKeyDown(keyCode, event)) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    BackKeyHandler.handle(this);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
            L.d("InternalActivity", "baseactivity onKeyDown true");
        }
        return true;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Settings key releases are consumed, matching onKeyDown, where the press is intercepted.
        return keyCode == KeyEvent.KEYCODE_SETTINGS || super.onKeyUp(keyCode, event);
    }

    /**
     * Returning true makes onKeyDown consume the key; returning false for back hands it to
     * BackKeyHandler instead.
     */
    protected boolean onInterceptKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return false;
    }
    
    @Override
    public void setContentView(final int layoutResID) {
        final LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            // Inflating with a null parent drops the root view's layout_ attributes from the XML.
            this.contentView = layoutInflater.inflate(layoutResID, null);
            // Only this overload applies the status bar and clears the window background; the View
            // overloads just record the view. If the inflater is null, no content is set.
            super.setContentView(this.contentView);
            this.applyStatusBar();
            this.getWindow().setBackgroundDrawable(null);
        }
    }
    
    @Override
    public void setContentView(final View contentView) {
        this.contentView = contentView;
        super.setContentView(contentView);
    }
    
    @Override
    public void setContentView(final View contentView, final ViewGroup.LayoutParams layoutParams) {
        this.contentView = contentView;
        super.setContentView(contentView, layoutParams);
    }
    
    public View getContentView() {
        return this.contentView;
    }
    
    public void setTitleColor(final int titleColor) {
        this.titleColor = titleColor;
        // Dereferences toolbar directly, so it throws if initToolbar has not found one; without a
        // custom title view it falls back to the Toolbar's own title colour.
        final TextView textView = this.toolbar.findViewById(R.id.toolbar_title);
        if (textView != null) {
            textView.setTextColor(this.titleColor);
        }
        else {
            this.toolbar.setTitleTextColor(titleColor);
        }
    }
    
    /**
     * Looks the toolbar up only once. The default colour -13619152 replaces Color.WHITE, so the dark back
     * icon is chosen afterwards.
     */
    protected void initToolbar() {
        if (this.toolbar == null) {
            // The assignment inside the condition stores the lookup even when null, so a later
            // call looks again.
            if ((this.toolbar = this.findViewById(R.id.toolbar_top_view)) != null) {
                this.setTitleColor(-13619152);
            }
        }
    }
    
    protected void hideTitleDivider() {
        final View divider = this.findViewById(R.id.v_title_down_line);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }
    
    protected void setToolbarTitle(final String title) {
        // Does nothing before a toolbar is found or after onDestroy clears it; setTitle below
        // behaves the same.
        if (this.toolbar != null) {
            final TextView textView = this.toolbar.findViewById(R.id.toolbar_title);
            if (textView != null) {
                textView.setText(title);
            }
            else {
                this.toolbar.setTitle(title);
            }
        }
    }
    
    @Override
    public void setTitle(final int titleId) {
        if (this.toolbar != null) {
            final TextView textView = this.toolbar.findViewById(R.id.toolbar_title);
            if (textView != null) {
                textView.setText(titleId);
            }
            else {
                this.toolbar.setTitle(titleId);
            }
        }
    }
    
    protected void setToolbarMenu(final int menuRes, final Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        if (this.toolbar != null) {
            this.toolbar.inflateMenu(menuRes);
            this.toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }
    
    protected void setNavigationIcon(final int navigationIcon, final View.OnClickListener onClickListener) {
        if (this.toolbar != null) {
            this.toolbar.setNavigationIcon(navigationIcon);
            this.toolbar.setNavigationContentDescription(this.getResources().getString(R.string.auto_test_toolbar_navigation));
            if (onClickListener != null) {
                this.toolbar.setNavigationOnClickListener(onClickListener);
            }
            else {
                // The default listener reports the click to ViewTrackerAgent before going back, so
                // back navigation also plays the reverse slide.
                this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        ViewTrackerAgent.onClick(view);
                        InternalActivity.this.onBackPressed();
                    }
                });
            }
        }
    }
    
    protected void setBackNavigation() {
        // Reads titleColor at call time, so the icon matches only if the colour was set before
        // this call.
        if (Color.WHITE == this.titleColor) {
            this.setNavigationIcon(ToolbarIcon.BACK_WHITE.getResId(), null);
        }
        else {
            this.setNavigationIcon(ToolbarIcon.BACK.getResId(), null);
        }
    }
    
    protected TextView initRightText(final View.OnClickListener onClickListener) {
        // Like addMenuIcon, initPagerTab and initLeftMenuIcon, this requires a non-null toolbar
        // containing the view, or it throws NullPointerException.
        final TextView textView = this.toolbar.findViewById(R.id.tv_right_color);
        textView.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            textView.setOnClickListener(onClickListener);
        }
        return textView;
    }
    
    protected ImageView addMenuIcon(final int imageResource, final View.OnClickListener onClickListener) {
        final ImageView imageView = this.toolbar.findViewById(R.id.iv_menu_first);
        imageView.setImageResource(imageResource);
        imageView.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            imageView.setOnClickListener(onClickListener);
        }
        return imageView;
    }
    
    protected PagerTab initPagerTab(final ViewPager viewPager) {
        final PagerTab pagerTab = this.toolbar.findViewById(R.id.toolbar_pb);
        pagerTab.setVisibility(View.VISIBLE);
        pagerTab.setViewPager(viewPager);
        return pagerTab;
    }
    
    protected ImageView initLeftMenuIcon(final View.OnClickListener onClickListener) {
        final ImageView imageView = this.toolbar.findViewById(R.id.iv_menu_left_2);
        imageView.setVisibility(View.VISIBLE);
        // Unlike the other icon helpers, this sets the listener even when it is null.
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }
    
    protected void hideToolbar() {
        if (this.toolbar != null) {
            this.toolbar.setVisibility(View.GONE);
        }
    }
    
    protected void showToolbar() {
        if (this.toolbar != null) {
            this.toolbar.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void startActivity(final Intent intent) {
        // Applied right after the start call so it replaces the default animation for that launch.
        super.startActivity(intent);
        if (this.transitionEnabled) {
            this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    
    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, final Bundle bundle) {
        super.startActivityForResult(intent, requestCode, bundle);
        if (this.transitionEnabled) {
            this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
    
    public void setTitleDividerVisible(final boolean visible) {
        if (!visible) {
            setViewGone(this.findViewById(R.id.v_title_down_line));
        }
        else {
            setViewVisible(this.findViewById(R.id.v_title_down_line));
        }
    }
    
    @Override
    public void onBackPressed() {
        // The reverse slide mirrors the one startActivity plays.
        super.onBackPressed();
        if (this.transitionEnabled) {
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
    
    public void applyStatusBar() {
        // Called from setContentView(int) once the content is attached.
        StatusBarHelper.setStatusBar(this, Color.WHITE, false, true);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the null-checked toolbar helpers become no-ops.
        this.toolbar = null;
    }
    
    public static void setViewVisible(View view) {
        ViewUtils.show(view);
    }
    
    public static void setViewGone(View view) {
        ViewUtils.hide(view);
    }
    
    public void showToast(int resId) {
        // Toasts use the application context, not the activity.
        ToastUtils.show(this.getApplicationContext(), resId);
    }
    
    public void showToast(String text) {
        ToastUtils.show(this.getApplicationContext(), text);
    }
    
    public void showLoading(int resId) {
        LoadingDialog.show(this, resId);
    }
    
    public void showLoading() {
        LoadingDialog.show(this);
    }
    
    public void hideLoading() {
        LoadingDialog.dismiss();
    }
    
    public void finishActivity() {
        this.finish();
        if (this.transitionEnabled) {
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
    
    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context becomes the base context, and getResources below returns its
        // resources, so resource lookups in this activity go through DynamicResource.
        super.attachBaseContext(DynamicResource.wrapContext(newBase));
    }

    /**
     * Read by BaseActivity to decide whether a missing login is reported.
     */
    public boolean requiresLogin() {
        return true;
    }

    protected boolean isThemeDisabled() {
        return false;
    }
    
    @Override
    public Resources getResources() {
        return this.getBaseContext().getResources();
    }

    protected boolean isPortraitOnly() {
        // The default true locks every subclass to portrait in onCreate; return false to allow
        // rotation.
        return true;
    }

    protected GestureDetector.OnGestureListener getGestureListener() {
        // A non-null listener makes onCreate build a detector fed from dispatchTouchEvent.
        return null;
    }

}
