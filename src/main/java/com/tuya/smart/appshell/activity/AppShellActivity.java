/*
 * Activity that hosts the tab pages. It inflates its root layout, builds a TabManager on the
 * fl_main container, and forwards each lifecycle step and every new intent to that manager. Back
 * presses go first to the current tab when that tab is a BackPressObserver.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.tab.BackPressObserver;

import unnamed.BaseActivity;
import unnamed.R;
import unnamed.ShellStartup;
import unnamed.TabManager;

/**
 * 承载 Tab 页面的 Activity
 */
public class AppShellActivity extends BaseActivity {

    /**
     * Protected and assigned in initTabManager, which subclasses may override, so every lifecycle
     * forward checks it for null.
     */
    protected TabManager tabManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initTabManager, which passes the fl_main id from this layout.
        // ShellStartup is notified only after the tabs have been initialized.
        setContentView(R.layout.appshell_activity_root);
        initTabManager();
        ShellStartup.onShellCreated();
    }

    protected void initTabManager() {
        tabManager  = TabManager.create(this, R.id.fl_main);
        tabManager.init(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tabManager != null) {
            tabManager.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tabManager != null) {
            tabManager.onStop();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (tabManager != null) {
            tabManager.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tabManager != null) {
            tabManager.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (tabManager != null) {
            tabManager.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabManager != null) {
            tabManager.onDestroy();
        }
    }

    /**
     * Default back handling runs when there is no manager, when the current tab is not an
     * observer, or when its onBackPressed returns false.
     */
    @Override
    public void onBackPressed() {
        // 当前 Tab 可自行消费返回键
        boolean isDelegateBackPress = tabManager != null
                && (tabManager.getCurrentTab() instanceof BackPressObserver)
                && ((BackPressObserver) tabManager.getCurrentTab()).onBackPressed();
        if (!isDelegateBackPress) {
            super.onBackPressed();
        }
    }
}
