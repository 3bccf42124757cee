/*
 * Resolves integer resource IDs by string key from a static map; getThemeId looks up the key held
 * in THEME_ID_KEY.
 */
package unnamed;

import java.util.Map;

/**
 * 主题配置
 */
public class ThemeConfig {

    // 主题ID资源Key值
    public static String THEME_ID_KEY = "theme_id";
    // 推送图标资源Key值
    public static String PUSH_ICON_RES_ID_KEY = "push_icon_res_id";

    private static Map<String, Integer> resIdCache;

    public static int getThemeId() {
        return getResId(THEME_ID_KEY);
    }

    public static int getResId(String resKey) {
        // 0 is returned when the map is null or holds no entry for the key, so callers must treat
        // 0 as missing.
        int resId = 0;

        if (resIdCache != null) {
            Integer value = resIdCache.get(resKey);
            if (value != null) {
                resId = value.intValue();
            }
        }

        return resId;
    }
}
