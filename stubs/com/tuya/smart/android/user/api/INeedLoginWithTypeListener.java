// Stand-in for the vendor SDK's user.api.INeedLoginWithTypeListener: told when the session ends and the user must sign in again.
package com.tuya.smart.android.user.api;

import android.content.Context;

public interface INeedLoginWithTypeListener {
    void onNeedLogin(Context context, int type);
}
