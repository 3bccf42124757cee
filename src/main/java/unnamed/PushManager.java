/*
 * Decides for each incoming PushMessage whether to post a system notification, using the persisted
 * KEY_UNREGISTERED flag as the switch. register and unregister only flip that flag, and
 * handleMessage reads it again for every message, so a change applies from the next message on and
 * outlasts a restart. The single INSTANCE also owns the counter that gives each notification its
 * own id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

/**
 * The app's push channel. While registered (the default), each incoming message is shown as a
 * notification with the message's title and content (the data's "msgTitle" and "msgContent", as
 * the message centre names them); unregistered, messages are dropped.
 */
public class PushManager {

    static final String KEY_UNREGISTERED = "push_unregistered";
    private static final String CHANNEL = "push";
    private static final PushManager INSTANCE = new PushManager();

    /**
     * Ids count up from 1 within this process, so notifications posted here don't replace one
     * another.
     */
    private int nextId = 1;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        PreferencesUtil.set(KEY_UNREGISTERED, false);
    }

    public void unregister() {
        PreferencesUtil.set(KEY_UNREGISTERED, true);
    }

    public void handleMessage(PushMessage message) {
        String title = message.data == null ? null : message.data.get("msgTitle");
        String content = message.data == null ? null : message.data.get("msgContent");
        // A message is dropped when unregistered or when title and content are both empty or
        // missing; either one alone is enough to show it, and the other stays blank.
        if (PreferencesUtil.getBoolean(KEY_UNREGISTERED) || (TextUtils.isEmpty(title) && TextUtils.isEmpty(content))) {
            return;
        }
        Context context = MicroContext.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on; creating the same channel id again does not
            // add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Falls back to a system icon when the application declares no icon (0).
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        manager.notify(nextId++, builder.build());
    }
}
