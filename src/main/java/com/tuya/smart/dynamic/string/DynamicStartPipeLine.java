/*
 * Startup task that initialises DynamicResource only when the launcher agent reports it can start.
 * It passes the launcher's application and a config built from ResourceLoaderImpl, a
 * DefaultLanguageProvider interceptor and the DefaultLoaderFactory resource config, then asks
 * StringUpdater to check for updates.
 */
package com.tuya.smart.dynamic.string;

import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.dynamic.resource.DynamicResource;

import unnamed.BaseStartTask;
import unnamed.DefaultLanguageProvider;
import unnamed.DefaultLoaderFactory;
import unnamed.DynamicConfig;
import unnamed.ResourceLoaderImpl;
import unnamed.StringUpdater;

public class DynamicStartPipeLine extends BaseStartTask {
    @Override
    public void run() {
        if (LauncherApplicationAgent.getInstance().canStart()) {
            DynamicResource.init(LauncherApplicationAgent.getInstance().getApplication(), new DynamicConfig.
                    DynamicConfigBuilder().setResourceLoader(new ResourceLoaderImpl())
                    .setInterceptor(new DefaultLanguageProvider())
                    .setResourceConfig(DefaultLoaderFactory.getInstance()).build());

            StringUpdater.getInstance().checkUpdate();
        }
    }
}
