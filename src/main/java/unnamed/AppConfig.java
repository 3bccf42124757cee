/*
 * Holds app-wide settings in static fields that init fills in one call: the application, its
 * channel, flavor, key, secret and an environment source. getEnvironment asks that source and
 * falls back to ONLINE when none was given.
 */
package unnamed;

import android.app.Application;

/**
 * 配置
 */
@Deprecated
public class AppConfig {

    public static String appKey;
    public static String appSecret;
    public static Application application;

    private static EnvironmentProvider environmentProvider;
    public static String appChannel;
    public static String flavor;

    /**
     * 配置
     *
     * @param application         Application
     * @param appKey              开发者AppKey
     * @param appSecret           开发者AppSecret
     * @param flavor              flavor
     * @param environmentProvider 环境
     */
    public static void init(Application application, String appKey, String appSecret,
                            String flavor, EnvironmentProvider environmentProvider) {

        // Every field read before init is still null.
        AppConfig.application = application;
        // app渠道值
        AppConfig.appChannel = ChannelUtil.getChannel(application);
        AppConfig.flavor = flavor;
        AppConfig.environmentProvider = environmentProvider;

        AppConfig.appKey = appKey;
        AppConfig.appSecret = appSecret;
    }

    public static EnvironmentProvider.Environment getEnvironment() {
        // ONLINE is returned both before init and when init received a null provider.
        return environmentProvider != null ? environmentProvider.getEnvironment() : EnvironmentProvider.Environment.ONLINE;
    }

}
