// Stand-in for Umeng Share (not served by any registry): keeps the share platforms' keys.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> configs = new HashMap<>();

    public static void setQQZone(String appId, String appKey) {
        configs.put("qq", new String[]{appId, appKey});
    }

    public static void setWeixin(String appId, String appSecret) {
        configs.put("weixin", new String[]{appId, appSecret});
    }

    /** {id, key} of "qq" or "weixin", or null. */
    public static String[] getConfig(String platform) {
        return configs.get(platform);
    }
}
