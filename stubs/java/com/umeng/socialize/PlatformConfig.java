// Stand-in for Umeng Share (not served by any registry): the share platforms' keys; shares go through ShareUtils.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
