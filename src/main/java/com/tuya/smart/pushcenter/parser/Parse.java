/*
 * Turns a parsed push message into something the user sees. parseMessage looks up the spec
 * registered for the message type and lets it build a CommonMeta on the calling thread. It then
 * posts dispatch to the main thread, where the spec's display type picks the presentation: an
 * in-app pop window, a dialog activity, a system notification, a browser screen or an action
 * screen. The foreground activity is read from ActivityTracker at dispatch time.
 */
package com.tuya.smart.pushcenter.parser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.register.PCenterRegister;
import com.tuya.smart.pushcenter.spec.IPushSpec;
import com.tuya.smart.pushcenter.view.ActionNotification;
import com.tuya.smart.pushcenter.view.BrowserNotification;
import com.tuya.smart.pushcenter.view.NotificationHelper;
import com.tuya.smart.pushcenter.view.PCenterPopWindow;
import com.tuya.smart.pushcenter.view.PopDialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ActivityNavigator;
import unnamed.ActivityTracker;

/**
 * Message show in different ways
 */
public class Parse {
    public static final String DEFAULT_MSG_TYPE = "common";
    private static final String TAG = "Parse";

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * exactly once, with thread safety from class initialization.
     */
    public static Parse getInstance() {
        return SingletonHolder.mParse;
    }

    static class SingletonHolder {
        private static final Parse mParse = new Parse();

        private SingletonHolder() {
        }
    }

    public void parse() {
    }

    public void parseMessage(Object object) {
        L.i(TAG, "parseMessage");
        // Objects of any other type are ignored.
        if (object instanceof PushCenterBean) {

            String messageType = ((PushCenterBean) object).getMessageType();
            final IPushSpec pushSpec = PCenterRegister.getInstance().getRegister(messageType);
            final CommonMeta commonMeta = pushSpec.parser(object, pushSpec);
            // Posting to the main looper is needed because dispatch inflates views and shows
            // windows, which Android allows only on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The spec's context and display type are read on the main thread, just before
                    // dispatch.
                    dispatch(pushSpec.setContext(), pushSpec.setDisplayType(), commonMeta);
                }
            });
        }

    }

    public static void dispatch(Context context, int type, CommonMeta commonMeta) {
        L.i(TAG, "dispatch:" + type);
        // A null CommonMeta means the spec produced nothing to show, so nothing is displayed.
        if (commonMeta == null) {
            L.e(TAG, "commonMeta == null ，parse by registered");
            return;
        }
        switch (type) {
            // Type 1 pops over the current activity when one is tracked; otherwise it posts a
            // system notification.
            case 1:
                boolean foreground = ActivityTracker.getTopActivity() != null;
                L.d(TAG, "show notification: " + (foreground ? "onApp" : "backend"));
                if (ActivityTracker.getTopActivity() != null) {
                    View view = LayoutInflater.from(ActivityTracker.getTopActivity())
                            .inflate(R.layout.pushcenter_pop_top, null);
                    L.d(TAG, "foreActivity=" + ActivityTracker.getTopActivity().getLocalClassName());
                    String matrixExeName = "MatrixSceneExecuteActivity";
                    String zigbeeValidate = "SceneZigbeeValidateActivity";
                    String deviceGatewayChooseActivity = "DeviceGatewayChooseActivity";
                    String userTips = "UserTipsActivity";
                    String chat = "ChatActivity";
                    // In these activities a dialog activity is shown instead of the pop window
                    List<String> ingoreList = new ArrayList<>();
                    ingoreList.add(matrixExeName);
                    ingoreList.add(zigbeeValidate);
                    ingoreList.add(deviceGatewayChooseActivity);
                    ingoreList.add(userTips);
                    ingoreList.add(chat);
                    boolean contains = false;
                    for (int i = 0; i < ingoreList.size(); i++) {
                        if (ActivityTracker.getTopActivity().getLocalClassName().contains(ingoreList.get(i))) {
                            contains = true;
                        }
                    }

                    // The dialog activity receives title, content and media in a bundle under the
                    // key "bundle", while the pop window takes the whole CommonMeta.
                    if (contains) {
                        Intent intent = new Intent(ActivityTracker.getTopActivity(), PopDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", commonMeta.getTitle());
                        bundle.putString("content", commonMeta.getContent());
                        bundle.putSerializable("media", commonMeta.getPlayMedia());
                        intent.putExtra("bundle", bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityNavigator.start(ActivityTracker.getTopActivity(), intent, -1, false);
                    } else {
                        PCenterPopWindow pCenterPopWindow =
                                new PCenterPopWindow(view, ActivityTracker.getTopActivity(),
                                        commonMeta);
                        if (!pCenterPopWindow.isShowing()) {
                            L.d(TAG, "show notification");
                            try {
                                pCenterPopWindow.show();
                            } catch (Exception e) {
                                L.e(TAG, e.getMessage());
                            }
                        }
                    }
                } else {
                    // The notification id is random in 0 to 99, so two messages can draw the same
                    // id.
                    Random random = new Random();
                    int i = random.nextInt(100);
                    NotificationHelper notificationHelper = new NotificationHelper(context);
                    notificationHelper.notify(i, commonMeta);
                }
                break;
            // Type 5 always posts a system notification, with a random id in 0 to 999, whether or
            // not an activity is in the foreground.
            case 5:
                Random random = new Random();
                int i = random.nextInt(1000);
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.notify(i, commonMeta);
                break;
            // Type 2 shows the pop window only and never falls back to a notification.
            case 2: {
                // With no tracked top activity there is nothing to pop over, so nothing is shown.
                if (ActivityTracker.getTopActivity() == null) {
                    break;
                }
                View view = LayoutInflater.from(ActivityTracker.getTopActivity())
                        .inflate(R.layout.pushcenter_pop_top, null);
                PCenterPopWindow pCenterPopWindow =
                        new PCenterPopWindow(view, ActivityTracker.getTopActivity(),
                                commonMeta);
                if (!pCenterPopWindow.isShowing()) {
                    L.d(TAG, "show pop");
                    try {
                        pCenterPopWindow.show();
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }
                break;
            }
            // Types 4 and 3 open a browser or action screen using the context the spec returned;
            // any other type shows nothing.
            case 4:
                L.d(TAG, "show broswer");
                BrowserNotification browserNotification = new BrowserNotification();
                browserNotification.gotoBrowserActivity(context, commonMeta);
                break;
            case 3:
                L.d(TAG, "show action");
                ActionNotification actionNotification = new ActionNotification();
                actionNotification.gotoActionActivity(context, commonMeta);
                break;
            default:
                break;
        }
    }


}
