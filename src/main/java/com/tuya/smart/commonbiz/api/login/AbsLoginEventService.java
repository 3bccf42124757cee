package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import unnamed.BaseService;

public abstract class AbsLoginEventService extends BaseService {

    public abstract void clearSession();

    /**
     * Notify login success event.
     */
    public abstract void notifyLoginSuccess(Context context);

    /**
     * Notify login success event with extras.
     */
    public abstract void notifyLoginWithExtras(Context context, Bundle extras);

    /**
     * Clears the session and opens the login screen; a global logout also shows the
     * session-expired toast.
     */
    public abstract void notifyLoginState(Context context, boolean isGlobalLogout);

    /**
     * Notify logout event.
     */
    public abstract void notifyLogout(Context context);


    /**
     * Separate hooks for the two outcomes of a login.
     */
    public interface LoginEventCallback {
        void onLoginSuccess();

        void onLoginFailure();
    }
}
