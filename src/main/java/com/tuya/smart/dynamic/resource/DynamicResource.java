/*
 * Static entry point that applies dynamic resource overrides to the app. On the first init call
 * only, it builds the asset-backed string repository, the view transformer chain and a shared
 * DynamicResources object, and hooks the application. On every init call it copies the loader,
 * interceptor and resource config out of the DynamicConfig, runs the resource and cache
 * initializers and registers a crash callback. getDynamicResources falls back to the context's own
 * resources before init or when ResourceFilter excludes the context, and wrapContext returns a
 * plain ContextWrapper for excluded contexts.
 */
package com.tuya.smart.dynamic.resource;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;

import com.tuya.smart.crashcaught.TuyaCrash;

import unnamed.CompoundViewTransformer;
import unnamed.CrashCallbackRegistrar;
import unnamed.AssetStringRepository;
import unnamed.DynamicConfig;
import unnamed.DynamicContextWrapper;
import unnamed.DynamicResources;
import unnamed.ImageViewTransformer;
import unnamed.LegacyViewTransformer;
import unnamed.MicroContext;
import unnamed.ModernViewTransformer;
import unnamed.ResourceCacheInitializer;
import unnamed.ResourceConfig;
import unnamed.ResourceFilter;
import unnamed.ResourceHook;
import unnamed.ResourceInitializer;
import unnamed.TextViewTransformer;

public abstract class DynamicResource {
    /**
     * Set by the first initApplication call. Later init calls still reapply the config but skip
     * rebuilding the repository, transformers and DynamicResources.
     */
    private static boolean initialized;

    private static Application application;

    private static DynamicResources dynamicResources;

    private static StringRepository stringRepository;

    private static ViewTransformerManager viewTransformerManager;

    private static ResourceLoader resourceLoader;

    private static IDynamicInterceptor interceptor;

    public static ResourceConfig resourceConfig;

    public static void init(Application application, DynamicConfig config) {
        // Config must be applied before initApplication, because the DynamicResources constructor
        // is handed the resourceLoader field, which stays null until applyConfig runs.
        applyConfig(config);
        initApplication(application);
        ResourceInitializer.initialize();
        ResourceCacheInitializer.init(application);
        TuyaCrash.registerJavaCrashCallback(CrashCallbackRegistrar.getCallback());
    }

    private static void initApplication(Application app) {
        if (!initialized) {
            initialized = true;
            if (application == null) {
                application = app;
            }

            createStringRepository(app);
            initViewTransformers();
            if (dynamicResources == null) {
                dynamicResources = new DynamicResources(app, stringRepository, resourceLoader);
                ResourceHook.hookApplication(app);
            }
        }
    }

    public static void reloadStrings() {
        // Does nothing until init has set both the loader and the repository. The loader then
        // fills the same repository instance that DynamicResources and the wrappers were given.
        if (resourceLoader != null && stringRepository != null) {
            resourceLoader.loadStrings(stringRepository);
        }
    }

    public static Resources getDynamicResources(Context originContext) {
        // Before init there is no DynamicResources object, so the context keeps its own resources.
        if (dynamicResources == null) {
            return originContext.getResources();
        } else if (ResourceFilter.getInstance().isExcluded(originContext)) {
            // 这个context当前不支持asset资源覆写
            return originContext.getResources();
        } else {
            return dynamicResources;
        }
    }

    public static ContextWrapper wrapContext(Context preContext) {
        boolean excluded = ResourceFilter.getInstance().isExcluded(preContext);
        if (interceptor != null) {
            // When an interceptor is configured, its shouldIntercept result and the context
            // together decide exclusion, replacing the plain filter result computed above.
            excluded = ResourceFilter.getInstance().isExcludedWithInterceptor(interceptor.shouldIntercept(), preContext);
        }
        ContextWrapper result;
        if (excluded) {
            result = new ContextWrapper(preContext);
        } else {
            // Expects init to have run, since the repository, transformer manager and loader are
            // null until then.
            DynamicContextWrapper wrapper = DynamicContextWrapper.wrap(preContext, stringRepository, viewTransformerManager, resourceLoader);
            ResourceHook.hookContext(wrapper);
            result = wrapper;
        }
        return result;
    }

    public static Context getApplicationContext() {
        if (application != null) {
            // Returns the application's base context rather than the application itself, and falls
            // back to the MicroContext application when init has not stored one.
            return application.getBaseContext();
        } else if (MicroContext.getApplication() != null) {
            return MicroContext.getApplication().getBaseContext();
        } else {
            return null;
        }
    }

    private static void createStringRepository(Context context) {
        stringRepository = new AssetStringRepository(context);
    }

    private static void applyConfig(DynamicConfig config) {
        resourceLoader = config.getResourceLoader();
        interceptor = config.getInterceptor();
        resourceConfig = config.getResourceConfig();
    }

    private static void initViewTransformers() {
        if (viewTransformerManager != null) {
            return;
        }
        viewTransformerManager = new ViewTransformerManager();
        viewTransformerManager.addTransformer(new CompoundViewTransformer());

        // API 21 and above get the modern transformer and older versions the legacy one. The
        // transformers are added in this fixed order.
        if (Build.VERSION.SDK_INT >= 21) {
            viewTransformerManager.addTransformer(new ModernViewTransformer());
        } else {
            viewTransformerManager.addTransformer(new LegacyViewTransformer());
        }

        viewTransformerManager.addTransformer(new TextViewTransformer());
        viewTransformerManager.addTransformer(new ImageViewTransformer());
    }

    /**
     * Supplier of strings. reloadStrings passes it the shared repository to fill, and the same
     * loader is handed to DynamicResources and to each DynamicContextWrapper.
     */
    public interface ResourceLoader {
        String getLanguageTag();

        void loadStrings(StringRepository repository);
    }

    public interface IDynamicInterceptor {
        boolean shouldIntercept();
    }
}
