/*
 * Builds and posts system notifications from a CommonMeta, with notify choosing the builder by API
 * level. From API 26 the notification goes to a channel picked from the sound code, and a
 * message-center intent is used when none is given. Channel names come from
 * NotificationChannelConfig and are paired by index with medialFileTypes. Below 26 the compat
 * builder sets vibration and a sound URI from SoundType directly. The NotificationManager is
 * fetched once and cached.
 */
package com.tuya.smart.pushcenter.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.meta.CommonMeta;

import java.util.Random;

import unnamed.MicroContext;
import unnamed.NotificationChannelConfig;
import unnamed.SoundType;

public class NotificationHelper extends ContextWrapper {

    private static final String TAG = "NotificationHelper";

    public static final String[] channels = NotificationChannelConfig.channelNames;
    /**
     * Parallel to channels: the code at index i selects channels[i].
     */
    public static final int[] medialFileTypes = new int[]{100, 12, 13, 15};
    private Context context;


    public NotificationHelper(Context base) {
        super(base);
        this.context = base;
    }

    private NotificationManager manager;

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 适配26以上版本
     */
    public Notification.Builder getNotification(CommonMeta commonMeta) {
        String sound;
        // Missing media or sound defaults to code "0". A non-numeric sound such as "default" fails
        // to parse and leaves mediaType at 1. Both match no entry and so land on the first
        // channel.
        if (commonMeta.getPlayMedia() != null && commonMeta.getPlayMedia().getSound() != null) {
            sound = commonMeta.getPlayMedia().getSound();
        } else {
            sound = "0";//默认
        }
        L.i(TAG, "sound:" + sound);
        int mediaType = 1;
        try {
            mediaType = Integer.parseInt(sound);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A random request code from 0 to 999 keeps most pending intents distinct, so an older
        // notification keeps its own tap target; a repeated code updates that intent's extras
        // through FLAG_UPDATE_CURRENT.
        int requstCode = new Random().nextInt(1000);

        Notification.Builder builder = new Notification.Builder(getApplicationContext(), getChannelIdByMediaType(mediaType));
        // On this path the sound comes only from the channel; the builder sets no sound or
        // vibration.
        builder.setContentTitle(commonMeta.getTitle())
                .setContentText(commonMeta.getContent())
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true);
        if (commonMeta.getIntent() != null) {
            L.d(TAG, "commonMeta.getIntent() != null");
            builder.setContentIntent(PendingIntent.getActivity(context, requstCode, commonMeta.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            L.e(TAG, "commonMeta.getIntent() == null");
            Intent metaIntent = new Intent("com.tuya.smart.action.router");
            metaIntent.setPackage(MicroContext.getContext().getPackageName());
            metaIntent.putExtra("url", "tuyaSmart://messageCenter");
            builder.setContentIntent(PendingIntent.getActivity(context, requstCode, metaIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder;
    }


    /**
     * 普通版本
     */
    public NotificationCompat.d getNotificationCampt(CommonMeta commonMeta) {
         L.d(TAG, "getNotificationCampt");
        int requstCode = new Random().nextInt(1000);
        NotificationCompat.d builder = new NotificationCompat.d(getApplicationContext());
        builder.a(getSmallIcon())
                .b((CharSequence) commonMeta.getContent())
                .a((CharSequence) commonMeta.getTitle())
                .c(true)
                .b(false);
        // Vibration is set only when the media asks to shake.
        if (commonMeta.getPlayMedia() != null && commonMeta.getPlayMedia().isShake()) {
            builder.a(new long[]{300, 1000, 300, 1000});
            L.d(TAG, "Shake");
        }
        if (commonMeta.getIntent() != null) {
            L.d(TAG, "commonMeta.getIntent() != null");
            builder.a(PendingIntent.getActivity(context, requstCode, commonMeta.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // Unlike getNotification, no fallback intent is set on this path.
            L.e(TAG, "commonMeta.getIntent() == null");
        }

        // With no media or no sound, the value falls back to "default".
        String sound = commonMeta.getPlayMedia() != null && commonMeta.getPlayMedia().getSound() != null
                ? commonMeta.getPlayMedia().getSound() : "default";

        L.d(TAG,"sound: "+sound);
        // Example: "default" uses the common sound, "nosound" leaves it unset, and "13" is looked
        // up with SoundType.fromCode; a non-numeric value or failed lookup goes to builder.c(1).
        if (sound.equals("default")){//默认
            Uri parse = Uri.parse(SoundType.COMMON.medialFile);
            builder.a(parse);
        }else if (sound.equals("nosound")){//无提示音

        } else{//特定文件
            try {
                L.d(TAG,"parse sound");
                Uri parse2 = Uri.parse(SoundType.fromCode(Integer.valueOf(sound)).medialFile);
                builder.a(parse2);
            } catch (Exception e) {
                L.e(TAG,"sound parse fail");
                builder.c(1);
            }
        }

        return builder;
    }

    /**
     * 适配小图标
     *
     * @return 小图标资源id
     */
    private int getSmallIcon() {
        return R.drawable.ic_launcher_48;
    }

    /**
     * 发送通知
     */
    public void notify(int id, CommonMeta commonMeta) {
        // Posting again with the same id replaces the earlier notification.
        if (Build.VERSION.SDK_INT >= 26) {
            L.d(TAG, ">o");
            getManager().notify(id, getNotification(commonMeta).build());
        } else {
            L.d(TAG, "<o");
            getManager().notify(id, getNotificationCampt(commonMeta).b());
        }
    }

    public String getChannelIdByMediaType(int mediaType) {
        String channelId = "default_channle";
        // Example: mediaType 12 returns channels[1]; mediaType 1 finds no match and gets
        // channels[0] on the last pass; an empty channels array returns "default_channle".
        for (int i = 0; i < channels.length; i++) {
            if (mediaType == medialFileTypes[i]) {
                channelId = channels[i];
                break;
            }
            if (i == channels.length - 1) {
                channelId = channels[0];
            }
        }
        return channelId;
    }
}
