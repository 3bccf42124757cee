/*
 * Immutable value handed to PushManager.handleMessage, which reads only data and treats a null map
 * as no title and no content.
 */
package unnamed;

import java.util.Map;

/**
 * One push message as it arrived: its sender and its data.
 */
public class PushMessage {

    public final String from;
    public final Map<String, String> data;

    public PushMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }
}
