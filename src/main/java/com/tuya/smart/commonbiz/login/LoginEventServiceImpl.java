/*
 * Carries out what happens app-wide when a user logs in, logs out or loses the session. On login
 * it resets push, broadcasts a "global_user_event" with login true, tells push of the login, sends
 * the location to the SDK, loads families and tells registered callbacks. clearSession undoes that
 * state, opens the "socialLayout" page, removes the user and reports failure to callbacks;
 * notifyLogout and notifyLoginState chain clearSession with a toast and the login entry point.
 * Services are looked up at call time, and a step is skipped when its service is absent.
 */
package com.tuya.smart.commonbiz.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.login.AbsCustomLoginModuleService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.PushService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.location.LocationService;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.DeviceCacheManager;
import unnamed.MicroContext;
import unnamed.PageIntent;
import unnamed.Router;
import unnamed.ServiceManager;
import unnamed.ToastUtils;

public class LoginEventServiceImpl extends AbsLoginEventService {

    /**
     * Both notifications iterate this list while synchronized on the list itself.
     */
    private List<LoginEventCallback> listeners = new ArrayList<>();

    /**
     * Never returns null: with no LocationService, or no location from it, an empty LocationBean
     * is returned and its coordinates are sent as they are.
     */
    private LocationBean getLocation() {
        LocationService service = (LocationService)MicroContext.getServiceManager().getService(LocationService.class.getName());
        if (service == null){
            return  new LocationBean();
        }
        LocationBean location = service.getLocation();
        return  (location == null)?new LocationBean():location;
    }

    @Override
    public void notifyLoginSuccess(Context context) {
        PushService pushService = (PushService) MicroContext.getServiceManager().getService(PushService.class.getName());
        if (pushService != null) {
            // Push is reset before the login broadcast and is told of the login only after it.
            pushService.reset();
        }

        //广播登录成功
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", true);
        Router.sendEvent("global_user_event", bundle);

        if (pushService != null) {
            pushService.onLogin();
        }

        //update location
        LocationBean locationBean = getLocation();
        if (locationBean != null) {
            TuyaSdk.setLatAndLong(String.valueOf(locationBean.getLat()), String.valueOf(locationBean.getLon()));
        }

        AbsFamilyService absFamilyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            absFamilyService.loadFamilies();
        }

        synchronized (listeners) {
            for (LoginEventCallback listener : listeners) {
                listener.onLoginSuccess();
            }
        }

    }

    @Override
    public void clearSession() {
        //广播登出
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", false);
        Router.sendEvent("global_user_event", bundle);
        AbsFamilyService absFamilyService = (AbsFamilyService)ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            absFamilyService.refreshFamilies();
        }

        AbsDeviceService absDeviceService = (AbsDeviceService)ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (absDeviceService != null){
            absDeviceService.releaseDevices();
        }
        // The device cache is cleared after the device service releases its devices and before
        // push hears of the logout.
        DeviceCacheManager.getInstance().clear();
        PushService pushService = (PushService) MicroContext.getServiceManager().getService(PushService.class.getName());
        if (pushService != null) {
            pushService.onLogout();
        }
        TuyaHomeSdk.onDestroy();

        PageIntent intent = new PageIntent(MicroContext.getApplication(),"socialLayout");
        Router.open(intent);

        // 清除用户信息
        TuyaHomeSdk.getUserInstance().removeUser();
        PreferencesUtil.set("add_device_has_tip", false);

        synchronized (listeners) {
            for (LoginEventCallback listener : listeners) {
                // Callbacks hear a logout as onLoginFailure.
                listener.onLoginFailure();
            }
        }
    }

    @Override
    public void notifyLoginWithExtras(Context context, Bundle extras) {
        // A registered custom login module takes over the login flow; otherwise the default
        // "login_registerstyle1" page opens with the extras.
        AbsCustomLoginModuleService service = (AbsCustomLoginModuleService)MicroContext.getServiceManager().getService(AbsCustomLoginModuleService.class.getName());
        if (service!=null){
            service.startCustomLogin(context,extras);
        } else {
            Router.open(new PageIntent(context,"login_registerstyle1").putExtras(extras));
        }
    }

    /**
     * Session全局登出
     * @param context The context.
     */
    @Override
    public void notifyLogout(Context context) {
        L.logInLocal("session is invalidate");
        // A session invalidation counts as a global logout, so the expired-session toast is shown.
        notifyLoginState(context, true);
    }

    @Override
    public void notifyLoginState(Context context, boolean isGlobalLogout) {
        clearSession();

        L.logInLocal("logout + tip" + isGlobalLogout);
        if (isGlobalLogout) {
            ToastUtils.show(context, R.string.login_session_expired);
        }
        // The login entry point is opened with null extras after clearSession has already opened
        // "socialLayout".
        notifyLoginWithExtras(context,null);
    }


}
