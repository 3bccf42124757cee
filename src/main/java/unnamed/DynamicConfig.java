/*
 * Immutable bundle of the loader, interceptor and ResourceConfig handed together to
 * DynamicResource.init. Each getter returns the constructor's value unchanged.
 */
package unnamed;

import com.tuya.smart.dynamic.resource.DynamicResource;

/**
 * What DynamicResource.init sets up: the loader of replacement strings, an optional interceptor
 * and the resource config.
 */
public class DynamicConfig {

    private final DynamicResource.ResourceLoader resourceLoader;
    /**
     * Optional, so this may be null and readers must check it.
     */
    private final DynamicResource.IDynamicInterceptor interceptor;
    private final ResourceConfig resourceConfig;

    /**
     * No argument is checked or copied.
     */
    public DynamicConfig(DynamicResource.ResourceLoader resourceLoader, DynamicResource.IDynamicInterceptor interceptor,
                         ResourceConfig resourceConfig) {
        this.resourceLoader = resourceLoader;
        this.interceptor = interceptor;
        this.resourceConfig = resourceConfig;
    }

    public DynamicResource.ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public DynamicResource.IDynamicInterceptor getInterceptor() {
        return interceptor;
    }

    public ResourceConfig getResourceConfig() {
        return resourceConfig;
    }
}
