/*
 * Startup task that configures and starts performance monitoring, with startup, UI-thread frame
 * and memory tracing, for the core package after the launcher reports it has launched. It passes a
 * fixed list of target pages to the report initializer.
 */
package com.tuya.smart.apm.tuya;

import android.os.Build;

import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.apm.TuyaApmConfig;
import com.tuya.smart.apm.report.ApmReportInit;
import com.tuya.smart.apm.report.TargetPage;

import java.util.Arrays;
import java.util.List;

import unnamed.BaseStartTask;
import unnamed.GlobalConfig;
import unnamed.MicroContext;

public class AppStartPipeLine extends BaseStartTask {

    /**
     * Read once when the class loads. It drives the debug and log switches and, inverted, the
     * final argument to init.
     */
    private static final boolean isDebug = GlobalConfig.debugMode;
    /**
     * Each entry has a label, a page class name, a third value that is null, "*" or "1", and a
     * host activity; only the two fragment pages name a host.
     */
    private List<TargetPage> targetPages = Arrays.asList(
            new TargetPage("首页",
                    "com.tuya.smart.hometab.activity.FamilyHomeActivity", null,  null),
            new TargetPage("场景列表页面",
                    "com.tuya.smart.scene.ui.fagment.HouseSceneFragment", "*",
                    "com.tuya.smart.hometab.activity.FamilyHomeActivity"),
            new TargetPage("自动化列表页面",
                    "com.tuya.smart.scene_list_ui.view.SceneListFragment", "1",
                    "com.tuya.smart.hometab.activity.FamilyHomeActivity"),
            new TargetPage("手动配网页面",
                    "com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity", null, null));

    @Override
    public void run() {

        String packageName = MicroContext.getApplication().getPackageName();
        boolean isCoreModule = "com.tuya.smart".equals(packageName);
        boolean isLaunch = LauncherApplicationAgent.getInstance().isLaunched();

        // Needs API level 19 or higher, the core package and a completed launch. If any one of
        // these fails, monitoring is skipped entirely.
        if (Build.VERSION.SDK_INT < 19 || !isCoreModule || !isLaunch) {
            return;
        }

        TuyaApmConfig config = new TuyaApmConfig.Builder()
                .debug(isDebug)
                .logOn(isDebug)
                .traceStartup(true) //启动追踪
                .traceFrame(true)//开启ui线程卡顿
                .traceMemory(true)//开启内存追踪
                .build();
        // The final argument is true only when debug mode is off.
        ApmReportInit.init(MicroContext.getApplication(), config, targetPages, !isDebug);
    }

}
