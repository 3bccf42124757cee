/*
 * Static singleton map from a name to a BaseService, filled through registerService and read
 * through getService.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one service registry: service type name (the abstract class's name) to the
 * implementation. The Application fills it at start.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<String, BaseService> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerService(String name, BaseService service) {
        // Registering a name again replaces the earlier service.
        services.put(name, service);
    }

    /**
     * Null when nothing is registered under the name.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseService> T getService(String name) {
        // The cast is unchecked: asking for the wrong type fails with ClassCastException where the
        // result is used.
        return (T) services.get(name);
    }
}
