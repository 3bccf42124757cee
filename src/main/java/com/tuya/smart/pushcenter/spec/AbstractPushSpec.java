/*
 * Turns an incoming PushCenterBean into a CommonMeta holding title, content, tap intent, media,
 * timestamp, type and message id. For title, content, intent and media, the given spec's value
 * wins when non-null. This base class returns null for all four, so subclasses that override
 * nothing take every value from the push itself. When no intent is supplied, one is built for the
 * router action: the decoded link if present, a camera action with a parameter bundle for action
 * or doorbell messages, and the message center otherwise.
 */
package com.tuya.smart.pushcenter.spec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.pushcenter.bean.Media;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.meta.CommonMeta;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.MicroContext;

public abstract class AbstractPushSpec implements IPushSpec {
    private static final String TAG = "AbstractPushSpec";
    @Override
    public Context setContext() {
        return MicroContext.getContext();
    }

    @Override
    public int setDisplayType() {
        return 1;
    }

    @Override
    public CommonMeta parser(Object message, IPushSpec pushSpec) {
        // A message that is not a PushCenterBean yields this empty meta rather than null; only a
        // null spec with a PushCenterBean returns null.
        CommonMeta meta = new CommonMeta();
        if (message instanceof PushCenterBean) {
            if (pushSpec == null) {
                return null;
            }
            // Each override getter is called twice, once to test and once to store, so an override
            // should return the same value on both calls.
            if (pushSpec.setMessageTitle() != null) {
                L.i(TAG, "custom title");
                meta.setTitle(pushSpec.setMessageTitle());
            } else {
                L.i(TAG, "push title");
                meta.setTitle(((PushCenterBean) message).getTitle());
            }
            if (pushSpec.setMessageContent() != null) {
                L.i(TAG, "custom content");
                meta.setContent(pushSpec.setMessageContent());
            } else {
                L.i(TAG, "push content");
                meta.setContent(((PushCenterBean) message).getContent());
            }
            if (pushSpec.setIntent() != null) {
                L.i(TAG, "custom intent");
                meta.setIntent(pushSpec.setIntent());
            } else {
                L.i(TAG, "push intent");

                String link = ((PushCenterBean) message).getLink();
                boolean isDoorbell = false;
                // Both "doorbell" and "ac_doorbell" types take the camera action route even
                // without an action extra.
                if ("doorbell".equals(((PushCenterBean) message).getMessageType()) || "ac_doorbell".equals(((PushCenterBean) message).getMessageType())){
                    isDoorbell = true;
                }
                if (!TextUtils.isEmpty(link)) {
                    try {
                        link = URLDecoder.decode(link, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent("com.tuya.smart.action.router");
                    intent.putExtra("url", link);
                    // Setting this app's package keeps the router action from resolving to another
                    // app.
                    intent.setPackage(MicroContext.getContext().getPackageName());
                    meta.setIntent(intent);
                } else if (((PushCenterBean) message).getExtra() != null && "action".equals(((PushCenterBean) message).getExtra().get("c")) || isDoorbell) {
                    Intent intent = new Intent("com.tuya.smart.action.router");
                    intent.putExtra("url", "tuyaSmart://camera_action");
                    Bundle bundle = new Bundle();
                    bundle.putString("messageType", ((PushCenterBean) message).getMessageType());
                    bundle.putString("msgId", ((PushCenterBean) message).getMsgId());
                    bundle.putString("title", ((PushCenterBean) message).getTitle());
                    bundle.putString("content", ((PushCenterBean) message).getContent());
                    bundle.putString("timestamp", ((PushCenterBean) message).getTimestamp());
                    // devId is read only when the extra exists; otherwise the bundle holds a null
                    // devId.
                    bundle.putString("devId", ((PushCenterBean) message).getExtra() != null
                            ? (String) ((PushCenterBean) message).getExtra().get("devId") : null);
                    intent.putExtra("params", bundle);
                    intent.setPackage(MicroContext.getContext().getPackageName());
                    meta.setIntent(intent);
                } else {
                    Intent intent = new Intent("com.tuya.smart.action.router");
                    // Messages with no link and no camera trigger fall back to opening the message
                    // center.
                    intent.putExtra("url", "tuyaSmart://messageCenter");
                    intent.setPackage(MicroContext.getContext().getPackageName());
                    meta.setIntent(intent);
                }

            }
            if (pushSpec.setMedia() != null) {
                L.i(TAG, "custom media");
                meta.setPlayMedia(pushSpec.setMedia());
            } else {
                L.i(TAG, "push media");
                // The default media copies shake, wake-screen and sound straight from the push, so
                // a null sound stays null.
                Media media =new Media();
                media.setShake(((PushCenterBean) message).isShake());
                media.setWakeup(((PushCenterBean) message).isWakeScreen());
                media.setSound(((PushCenterBean) message).getSound());
                meta.setPlayMedia(media);
            }
            meta.setTs(((PushCenterBean) message).getTimestamp());
            // The type always comes from the spec, never from the message.
            meta.setType(pushSpec.setMessageType());
            meta.setMessageId(((PushCenterBean) message).getMsgId());
        }

        return meta;
    }

    @Override
    public Media setMedia() {
        return null;
    }

    @Override
    public Intent setIntent() {
        return null;
    }

    @Override
    public String setMessageTitle() {
        return null;
    }

    @Override
    public String setMessageContent() {
        return null;
    }

}
