/*
 * FCM service that forwards each incoming message to PushManager and registers each new token.
 * Both callbacks log what they receive before acting.
 */
package com.tuya.smart.fcmpush.service;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.util.HashMap;

import unnamed.MicroContext;
import unnamed.PushManager;
import unnamed.PushMessage;
import unnamed.TokenRegistrar;

public class TuyaFcmListenerService extends FirebaseMessagingService {

    public static HashMap<String, Long> messageTimestamps = new HashMap<>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        L.d("MyFcmListenerService", "FCM message received" + remoteMessage.getData().toString());
        // Only the sender and the data map are carried into the PushMessage; other RemoteMessage
        // fields are not passed on.
        PushMessage pushMessage = new PushMessage(remoteMessage.getFrom(), remoteMessage.getData());
        PushManager.getInstance().handleMessage(pushMessage);
    }


    @Override
    public void onNewToken(String token) {
        L.d("MyFcmListenerService", "onNewToken = " + token);
        // Null or empty tokens are ignored, so nothing is registered for them.
        if (!TextUtils.isEmpty(token)) {
            TokenRegistrar tokenRegistrar = new TokenRegistrar();
            // The second argument is 1 when TyCommonUtil.isZh returns true for the MicroContext
            // application, otherwise 0. The token is registered with a null third argument and the
            // type string "gcm".
            tokenRegistrar.register(token, TyCommonUtil.isZh(MicroContext.getApplication()) ? 1 : 0, null, "gcm");
        }
    }

}
