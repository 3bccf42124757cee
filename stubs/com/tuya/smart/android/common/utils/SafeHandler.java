// Stand-in for the vendor SDK's common.utils.SafeHandler: a main-thread Handler that hands its
// messages to a Handler.Callback until it is destroyed, so no message reaches a finished screen.
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {
    private Handler.Callback callback;

    public SafeHandler(Handler.Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public void destroy() {
        callback = null;
        removeCallbacksAndMessages(null);
    }
}
