/*
 * Call after DynamicResource init; it loads the strings once, and later reloads come from
 * ResourceHook.
 */
package unnamed;

import com.tuya.smart.dynamic.resource.DynamicResource;

/**
 * First load of the replacement strings, once init has set the loader up.
 */
public class ResourceInitializer {

    public static void initialize() {
        DynamicResource.reloadStrings();
    }
}
