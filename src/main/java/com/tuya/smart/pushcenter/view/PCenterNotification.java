/*
 * Shows a notification for a CommonMeta with the compat builder, always under id 100, so each call
 * replaces the previous one. The tap intent is the meta's own intent or, failing that, a router
 * intent to the message center.
 */
package com.tuya.smart.pushcenter.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.meta.CommonMeta;

import unnamed.MicroContext;
import unnamed.SoundType;

/**
 * 通知帮助类
 */
public class PCenterNotification {
    private static final String TAG = "PCenterNotification";
    private static final int requestCode = 100;

    public PCenterNotification() {
    }

    public void showNotification(Context context, CommonMeta commonMeta) {
        L.i(TAG,"showNotification");
        NotificationCompat.d builder = new NotificationCompat.d(context).a(
                R.mipmap.ic_launcher).b((CharSequence) commonMeta.getContent()).a(
                (CharSequence) commonMeta.getTitle()).c(true).b(false);

        // Play media and its sound must be non-null, since both are dereferenced without checks.
        if (commonMeta.getPlayMedia().isShake()) {
            builder.a(new long[]{300L, 1000L, 300L, 1000L});
        }

        if (commonMeta.getIntent() != null) {
            L.d(TAG,"commonMeta.getIntent() != null");
            // Both branches use the literal request code 100 rather than the requestCode field.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, commonMeta.getIntent(), 134217728);
            builder.a(pendingIntent);

        } else {
            L.e(TAG,"commonMeta.getIntent() == null");
            Intent metaIntent = new Intent("com.tuya.smart.action.router");
            metaIntent.setPackage(MicroContext.getContext().getPackageName());
            metaIntent.putExtra("url", "tuyaSmart://messageCenter");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, metaIntent, 134217728);

            builder.a(pendingIntent);
        }

        String sound = commonMeta.getPlayMedia().getSound();
        L.d(TAG,"sound: "+sound);
        if (sound.equals("default")){ //默认通知铃声
            Uri parse = Uri.parse(SoundType.COMMON.medialFile);
            builder.a(parse);
        }else if (sound.equals("nosound")){ //无通知铃声
            //不用处理
        }else { //自定义通知铃声
            // Any other value is parsed directly as a sound URI, unlike NotificationHelper, which
            // maps numeric codes through SoundType.
            builder.a(Uri.parse(sound));
        }

        Notification notification = builder.b();
        // "notification" is the service name that Context.NOTIFICATION_SERVICE holds.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        notificationManager.notify(100, notification);
    }
}
