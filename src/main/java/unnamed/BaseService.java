package unnamed;

/**
 * Base of every service that screens look up by type name in {@link ServiceManager}.
 */
public abstract class BaseService {

    /**
     * Called when the service is taken out of the registry.
     */
    public void onDestroy() {
    }
}
