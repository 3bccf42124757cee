/*
 * Implements the push center service by routing incoming push payloads either to parsing or to
 * on-screen output. Generic PushBean data goes to MessageReceiver, and MessageFilter records which
 * message ids have already been seen. A TuyaPushBean is turned into a PushCenterBean, parsed by
 * the IPushSpec registered for its message type, and then dispatched. A PushAlarmBean opens the
 * alarm screen or starts the home security flow, depending on its bizType. Jump handling first
 * asks the interceptors kept by TuyaPushJumpProcesser, and on-screen output depends on the
 * activity that ForegroundActivityTracker or LoginStateTracker reports.
 */
package com.tuya.smart.pushcenter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.android.push.bean.enums.PushAlarmType;
import com.tuya.smart.api.IPushJumpInterceptionCallBack;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.NotificationBean;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.homepage.security.api.AbsSecurityService;
import com.tuya.smart.homepage.security.api.SecurityApi;
import com.tuya.smart.pushcenter.action.TuyaPushJumpProcesser;
import com.tuya.smart.pushcenter.bean.Media;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.event.PushAlarmEventSeder;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.parser.MessageFilter;
import com.tuya.smart.pushcenter.parser.MessageReceiver;
import com.tuya.smart.pushcenter.parser.Parse;
import com.tuya.smart.pushcenter.register.PCenterRegister;
import com.tuya.smart.pushcenter.spec.IPushSpec;
import com.tuya.smart.pushcenter.utils.ScreenUtil;
import com.tuya.smart.pushcenter.view.NotificationHelper;
import com.tuya.smart.pushcenter.view.PCenterPopWindow;
import com.tuya.smart.pushcenter.view.PopDialogActivity;
import com.tuya.smart.pushcenter.view.PushAlarmActivity;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.ForegroundActivityTracker;
import unnamed.LoginStateTracker;
import unnamed.MicroContext;

public class PushCenterManagerService extends PushCenterService {

    private static final String TAG = PushCenterManagerService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate");
    }

    @Override
    public void initPushCenter() {
        // init push manager
        MessageReceiver.getInstance();
    }

    @Override
    public void onPostData(PushBean pushBean) {
        MessageReceiver.parsePushBean(pushBean, "other");
    }

    @Override
    public void onPostData(PushBean pushBean, String type) {
        MessageReceiver.parsePushBean(pushBean, type);
    }

    @Override
    public boolean ifMsgExist(String type, String msgId) {
        boolean ifMsgExist = MessageFilter.ifMsgExist(type, msgId);
        if (!ifMsgExist) {
            addCacheMessage(type, msgId, "other");
        }
        return ifMsgExist;
    }

    @Override
    public boolean ifMsgExist(String type, String msgId, String sourceType) {
        return MessageFilter.ifMsgExist(type, msgId, sourceType);
    }

    @Override
    public void addCacheMessage(String type, String msgId, String sourceType) {
        MessageFilter.addMessage(type, msgId, sourceType);
    }

    @Override
    public void showPopWindow(String title, String content) {
        if (ForegroundActivityTracker.getForegroundActivity() == null) {
            L.w("PushCenterManagerService", "app is in background，can not show popwindow");
            return;
        }
        View rootView = LayoutInflater.from(ForegroundActivityTracker.getForegroundActivity()).inflate(R.layout.pushcenter_pop_top, null);
        L.d("PushCenterManagerService", "foreActivity=" + ForegroundActivityTracker.getForegroundActivity().getLocalClassName());
        // A foreground activity whose local class name contains any of these names gets a
        // PopDialogActivity instead of the popup window; for example, a name ending in
        // "ChatActivity" sets inFilter to true. The loop does not break, so any single match is
        // enough.
        List<String> filtes = new ArrayList<>();
        filtes.add("MatrixSceneExecuteActivity");
        filtes.add("SceneZigbeeValidateActivity");
        filtes.add("DeviceGatewayChooseActivity");
        filtes.add("UserTipsActivity");
        filtes.add("ChatActivity");
        boolean inFilter = false;
        for (int i = 0; i < filtes.size(); i++) {
            if (ForegroundActivityTracker.getForegroundActivity().getLocalClassName().contains(filtes.get(i))) {
                inFilter = true;
            }
        }
        // The same media settings (shake, wakeup, sound "12") go to whichever view is chosen
        // below.
        Media media = new Media();
        media.setShake(true);
        media.setSound("12");
        media.setWakeup(true);
        if (inFilter) {
            Intent mIntent = new Intent(ForegroundActivityTracker.getForegroundActivity(), PopDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putSerializable("media", media);
            mIntent.putExtra("bundle", bundle);
            // The flag lets the dialog activity start as a new task when launched from this
            // context.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityNavigator.startActivity(ForegroundActivityTracker.getForegroundActivity(), mIntent, -1, false);
        } else {
            PCenterPopWindow popWindow = new PCenterPopWindow(rootView, ForegroundActivityTracker.getForegroundActivity(), title, content, media);
            // The window is shown only if it is not already showing, and any exception from show()
            // is logged rather than rethrown, so the caller never sees a display failure.
            if (!popWindow.isShowing()) {
                L.d("PushCenterManagerService", "show notification");
                try {
                    popWindow.show();
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
            }
        }
    }

    @Override
    public void wakeUpScreen(Context context) {
        ScreenUtil.wakeAndUnlock(context, true);
    }

    @Override
    public void parsePushBean(PushBean pushBean) {
        if (checkInterception(pushBean)) {
            L.d(TAG, "parseJumpPushBean has been intercepted");
        } else {
            handlePushBean(pushBean);
        }
    }

    @Override
    public void handlePushBean(PushBean pushBean) {
        MessageReceiver.parseJumpPushBean(pushBean);
    }

    /**
     * Returns true at the first callback that claims the bean, so callbacks later in the list are
     * not asked. A null or empty list means no interception.
     */
    private static boolean checkInterception(PushBean pushBean) {
        List<IPushJumpInterceptionCallBack> callBackList = TuyaPushJumpProcesser.getInstance().getInterceptionCallBacks();
        if (callBackList != null && callBackList.size() > 0) {
            for (IPushJumpInterceptionCallBack callback : callBackList) {
                if (callback.intercept(pushBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showNotificaion(NotificationBean notificationBean) {
        if (notificationBean == null) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(MicroContext.getContext());
        CommonMeta meta = new CommonMeta();
        meta.setIntent(notificationBean.getIntent());
        meta.setTitle(notificationBean.getTitle());
        meta.setContent(notificationBean.getContent());
        // The message id and the timestamp are both the current millisecond time written as a
        // decimal string, so they are always equal.
        long time = System.currentTimeMillis();
        meta.setMessageId(time + "");
        meta.setTs(time + "");
        Media media = new Media();
        media.setShake(true);
        media.setSound("12");
        media.setWakeup(true);
        meta.setPlayMedia(media);
        notificationHelper.notify(notificationBean.getId(), meta);
    }

    @Override
    public void parsePushAlarmBean(PushAlarmBean pushAlarmBean) {
        Map<String, Object> data = pushAlarmBean != null ? pushAlarmBean.getDatas() : null;
        if (data != null && PushAlarmType.to((String) data.get("bizType")) == PushAlarmType.TYPE_SECURITY_MSG) { //smarthome security alarm sign
            // If the current activity is already PushAlarmActivity, an event is sent to it instead
            // of launching a second alarm screen. With no current activity, the screen is
            // launched.
            if (LoginStateTracker.getCurrentActivity() != null) {
                if (LoginStateTracker.getCurrentActivity().getLocalClassName().contains("PushAlarmActivity")) {
                    PushAlarmEventSeder.sendPushAlarmBean();
                } else {
                    gotoPushAlarmActivity(data);
                }
            } else {
                gotoPushAlarmActivity(data);
            }
        } else if (data != null  && "securityAlertMsg".equals((String) data.get("bizType"))) {
            AbsSecurityService securityService = (AbsSecurityService) MicroContext.getService(AbsSecurityService.class.getName());
            AbsFamilyService familyService = (AbsFamilyService) MicroContext.getService(AbsFamilyService.class.getName());
            final SecurityApi api = securityService != null ? securityService.getSecurityApi(mBase) : null;
            // If either service or the security API is missing, the alert is dropped without
            // logging.
            if (api != null && familyService != null) {
                long id = familyService.getCurrentFamilyId();
                // An id of 0 is treated as no current family yet, so the SOS step waits until the
                // family service reports one.
                if (id != 0) {
                    gotoHomeSecuritySos(api, id, data);
                } else {
                    L.w(TAG, String.format("home id is %d, then requestCurrentFamilyInfo", 0L));
                    final Map<String, Object> finalData = data;
                    familyService.registerCurrentFamilyGetter(new OnCurrentFamilyGetter() {
                        @Override
                        public void onCurrentFamilyInfoGet(long id, String name) {
                            L.d(TAG, String.format("onCurrentFamilyInfoGet, id: %d", id));
                            // The getter unregisters itself on its first callback, so each
                            // registration triggers gotoHomeSecuritySos only once.
                            familyService.unregisterCurrentFamilyGetter(this);
                            gotoHomeSecuritySos(api, id, finalData);
                        }
                    });
                }
            }
        }
    }

    /**
     * Nothing happens unless sendCommand reports success. After that, the security API is
     * initialised with the current activity, and an open PushAlarmActivity is finished so the
     * alarm screen does not stay on top.
     */
    private void gotoHomeSecuritySos(SecurityApi api, Long homeId, Map<String, Object> data) {
        if (api.sendCommand(homeId, data)) {
            Activity ac = LoginStateTracker.getCurrentActivity();
            if (ac != null) {
                L.d(TAG, "isHomeSecurityAlarmMessage, then gotoHomeSecuritySos");
                api.init((Activity) ac);
                if (ac.getLocalClassName().contains("PushAlarmActivity")) {
                    ac.finish();
                }
            }
        }
    }

    @Override
    public void parseTuyaPushBean(TuyaPushBean tuyaPushBean) {
        if (tuyaPushBean != null && tuyaPushBean.getNotification() != null) {

            PushCenterBean pushBean = new PushCenterBean();
            pushBean.setMsgId(tuyaPushBean.getMsgId());
            pushBean.setTitle(tuyaPushBean.getNotification().getCt());
            pushBean.setContent(tuyaPushBean.getNotification().getCc());
            // The sound path becomes its number as a string; for example, "/raw/longbell" gives 13
            // and then "13".
            pushBean.setSound(transferSound(tuyaPushBean.getNotification().getSound()) + "");
            pushBean.setTimestamp(tuyaPushBean.getT());
            if (tuyaPushBean.getNotification().getExtra() != null) {
                pushBean.setLink(tuyaPushBean.getNotification().getExtra().getLink());
                pushBean.setMessageType(tuyaPushBean.getNotification().getExtra().getType());
            }
            // Extras are attached only when a non-empty devId is present; otherwise setExtra is
            // never called.
            Map<String, Object> extras = new HashMap<>(1);
            if (tuyaPushBean.getNotification() != null && tuyaPushBean.getNotification().getExtra() != null) {
                String devId = tuyaPushBean.getNotification().getExtra().getDevId();
                if (!TextUtils.isEmpty(devId)) {
                    extras.put("devId", devId);
                    pushBean.setExtra(extras);
                }
            }
            IPushSpec pushSpec = PCenterRegister.getInstance().getRegister(pushBean.getMessageType());

            CommonMeta meta = pushSpec.parser(pushBean, pushSpec);
            Parse.dispatch(MicroContext.getContext(), 5, meta);
        } else {
            L.e(TAG, "parseTuyaPushBean tuyaPushBean == null");
        }

    }

    @Override
    public void addPushJumpInterceptor(IPushJumpInterceptionCallBack interceptionCallBack) {
        TuyaPushJumpProcesser.getInstance().addInterceptor(interceptionCallBack);
    }


    /**
     * Maps the three bell paths to their numbers, and any other string or null to 1.
     */
    private int transferSound(String sound) {
        int num = 1;
        // The null guard is needed because switching on a null String throws a
        // NullPointerException.
        switch (sound == null ? "" : sound) {
            case "/raw/shortbell":
                num = 12;
                break;
            case "/raw/longbell":
                num = 13;
                break;
            case "/raw/doorbell":
                num = 15;
                break;
            default:
                break;
        }
        return num;
    }

    private void gotoPushAlarmActivityBackgroud() {
        Intent notificationIntent = new Intent(MicroContext.getContext(), PushAlarmActivity.class);
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(MicroContext.getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.d(MicroContext.getContext(), "tuya_longbell").a(R.mipmap.ic_launcher)
                .a((CharSequence) MicroContext.getContext().getString(R.string.app_name))
                .b((CharSequence) "start BackgroundActivity")
                .d(1)
                .a("call")
                .a(pendingIntent, true)
                .b();

        startForeground(1, notification);
    }

    /**
     * Posts the notification through NotificationManager under serviceId as the notification id.
     */
    private void startForeground(int serviceId, Notification notification) {
        NotificationManager nm = (NotificationManager) MicroContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(serviceId, notification);
    }

    /**
     * Copies the alarm fields into extras for PushAlarmActivity. String.valueOf turns a missing
     * key into the text "null", so for example data without "dn" puts "null" in deviceName.
     */
    private void gotoPushAlarmActivity(Map<String, Object> data) {
        Intent intent2Launch =  new Intent(MicroContext.getContext(), PushAlarmActivity.class);
        if (data != null) {
            intent2Launch.putExtra("title", String.valueOf(data.get("title")));
            intent2Launch.putExtra("devId", String.valueOf(data.get("devId")));
            intent2Launch.putExtra("deviceName", String.valueOf(data.get("dn")));
            intent2Launch.putExtra("eventType", String.valueOf(data.get("et")));
            intent2Launch.putExtra("gName", String.valueOf(data.get("gn")));
            intent2Launch.putExtra("time", String.valueOf(data.get("t")));
            intent2Launch.putExtra("link", String.valueOf(data.get("link")));
        }
        // The launch goes through a PendingIntent first; if creating or sending it throws, the
        // intent is started directly from the current login-tracked activity instead.
        try {
            PendingIntent pendingIntent = PendingIntent.getActivity(MicroContext.getContext(), 0, intent2Launch,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();
        }catch (Exception e) {
            e.printStackTrace();
            ActivityNavigator.startActivity(LoginStateTracker.getCurrentActivity(), intent2Launch, 0x3, false);
        }

    }
}
