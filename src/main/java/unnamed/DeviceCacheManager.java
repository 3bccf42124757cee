/*
 * One process-wide instance holding a plain HashMap without locking. getInstance always returns
 * the same object, and clear empties its map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's cached devices, by device id; emptied at sign-out.
 */
public class DeviceCacheManager {

    private static final DeviceCacheManager INSTANCE = new DeviceCacheManager();

    private final Map<String, Object> devices = new HashMap<>();

    public static DeviceCacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        devices.clear();
    }
}
