/*
 * Keeps process-wide settings in static fields: init stores the context, module name and debug
 * flag and passes the flag on to DebugConfig. Version name and application are fetched lazily on
 * first request and then cached.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;

public class GlobalConfig {

    public static boolean debugMode;

    private static Context context;

    /**
     * Returned by getModuleName until init replaces it.
     */
    private static String moduleName = "tuya";

    private static String versionName;

    private static Application application;

    /**
     * 全局配置
     *
     * @param context    上下文
     * @param moduleName 模块名
     * @param debugMode  开发模式
     */
    public static void init(Context context, String moduleName, boolean debugMode) {
        GlobalConfig.debugMode = debugMode;
        GlobalConfig.context = context;
        GlobalConfig.moduleName = moduleName;

        DebugConfig.setDebug(GlobalConfig.debugMode);
    }

    public static synchronized String getVersionName() {
        if (versionName != null) {
            return versionName;
        }

        try {
            // Uses the package name of the context stored by init, so before init this throws and
            // the fallback is used; the fallback is cached too and never retried.
            versionName = TuyaSmartSdk.getApplication()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            L.e("GlobalConfig", "getVersionName exception, msg: " + e.getMessage());
            versionName = "1.0.0";
        }
        return versionName;
    }

    public static synchronized Application getApplication() {
        if (application == null) {
            // Cached only once non-null; a null result is looked up again on the next call.
            application = MicroContext.getApplication();
        }
        return application;
    }

    public static String getModuleName() {
        return moduleName;
    }
}
