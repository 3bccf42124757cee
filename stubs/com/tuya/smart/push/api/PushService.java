// Stand-in for the vendor's push service contract (com.tuya.smart.push.api.PushService): the
// push module registers an implementation; this app has none, so lookups find nothing.
package com.tuya.smart.push.api;

import unnamed.BaseService;

public abstract class PushService extends BaseService {

    public abstract void reset();

    public abstract void onLogin();

    public abstract void onLogout();
}
