/*
 * Writes the token, language and channel under separate preference keys, then calls onSuccess
 * directly. Nothing here reports an error, and a null callback is skipped.
 */
package unnamed;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Keeps the device's push token, with its language (1 Chinese, 0 other) and channel, in the
 * app's preferences; the callback, when given, hears that it was kept.
 */
public class TokenRegistrar {

    public void register(String token, int lang, IResultCallback callback, String channel) {
        PreferencesUtil.set("push_token", token);
        PreferencesUtil.set("push_token_lang", lang);
        PreferencesUtil.set("push_token_channel", channel);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
