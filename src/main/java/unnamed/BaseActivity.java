/*
 * Base of the app's screens. Before creation, DynamicResource wraps the base context, and
 * getResources reads through that wrapped context, so replaced texts reach every lookup. onCreate
 * then sends an app-start action through Router and asks the login event service to handle a
 * missing session. Last, it applies the configured theme. Subclasses steer the last two steps
 * through requiresLogin and isThemeDisabled.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public abstract class BaseActivity extends InternalActivity {

    /**
     * Order after super: analytics route, login check, then theme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 上报用户行为分析
        trackAppStart(this);
        checkLogin();
        // A theme id of 0 means none is configured. Subclasses opt out through isThemeDisabled.
        if (!isThemeDisabled() && ThemeConfig.getThemeId() != 0) {
            setTheme(ThemeConfig.getThemeId());
        }
    }

    /**
     * Runs only when requiresLogin (true by default) and no user is logged in. Without a service
     * it only logs, and the activity carries on.
     */
    private void checkLogin() {
        if (requiresLogin() && !TuyaHomeSdk.getUserInstance().isLogin()) {
            // 登录状态缺失，通知登录事件服务
            AbsLoginEventService service = MicroContext.getServiceManager().getService(AbsLoginEventService.class
                    .getName());
            // The service is looked up by its class name, and null means no module registered one.
            if (null != service) {
                service.notifyLogout(this);
            } else {
                L.logInLocal("BaseActivity", "No login event service found");
            }
        }
    }

    /**
     * Sent on every activity creation, not once per process.
     */
    private void trackAppStart(Context context) {
        // The page intent names an analytics route and carries one extra, action set to
        // onAppStart.
        PageIntent intent = new PageIntent(context, "umengAction");
        Bundle data     = new Bundle();
        data.putString("action", "onAppStart");
        intent.putExtras(data);
        Router.open(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The platform calls this before onCreate, so even super.onCreate already sees the wrapped
        // context.
        super.attachBaseContext(DynamicResource.wrapContext(newBase));
    }

    /**
     * Reads resources from the wrapped base context, so DynamicResource lookups apply.
     */
    @Override
    public Resources getResources() {
        return getBaseContext().getResources();
    }
}
