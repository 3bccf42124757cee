/*
 * Connects FCM to the push center. It reports the Play services availability code, turns an
 * intent's "link" extra into a PushBean, and forwards a bean to the registered PushCenterService.
 */
package com.tuya.smart.fcmpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.push.api.FcmPushService;
import com.tuya.smart.pushcenter.utils.PushUtil;

import unnamed.ServiceManager;

public class FcmPushServiceImpl extends FcmPushService {
    @Override
    public int getPlayServicesStatus(Context context) {
        // Returns the status code from GoogleApiAvailability, which is ConnectionResult.SUCCESS
        // when Play services are usable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    @Override
    public PushBean getPushBean(Intent intent) {
        // Returns null for an empty link, for a link PushUtil cannot parse, or when any exception
        // is thrown. A null intent also ends here through the caught exception.
        try {
            String link = (intent.getStringExtra("link"));
            if (TextUtils.isEmpty(link)) return null;
            PushBean pushBean = PushUtil.parseMessage(link);
            if (pushBean == null) return null;
            return pushBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void dispatchPushBean(PushBean pushBean) {
        // The service is looked up by its class name. The bean is silently dropped if no service
        // is registered or the bean is null.
        PushCenterService service = ((PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName()));
        if (service == null) return;
        if (pushBean == null) return;
        service.parsePushBean(pushBean);
    }
}
