/*
 * Single instance that reads DynamicResource.resourceConfig on every call, so a config set later
 * takes effect at once.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.dynamic.resource.DynamicResource;

/**
 * Which contexts keep their own resources: all of them until DynamicResource.init gave a config,
 * then those the config names.
 */
public class ResourceFilter {

    private static final ResourceFilter INSTANCE = new ResourceFilter();

    public static ResourceFilter getInstance() {
        return INSTANCE;
    }

    public boolean isExcluded(Context context) {
        ResourceConfig config = DynamicResource.resourceConfig;
        return config == null || config.excludes(context.getClass().getName());
    }

    public boolean isExcludedWithInterceptor(boolean intercept, Context context) {
        // A true intercept answers yes without looking at the context or the config.
        return intercept || isExcluded(context);
    }
}
