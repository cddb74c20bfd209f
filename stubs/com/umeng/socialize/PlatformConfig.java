// Stand-in for Umeng share (com.umeng.socialize, not served; sharing needs the platforms' client apps):
// keeps the app keys of the share platforms; ShareAction refuses a platform without one.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String> APP_IDS = new EnumMap<>(SHARE_MEDIA.class);
    private static String qqFileProvider;
    private static String wxFileProvider;

    private PlatformConfig() {
    }

    /**
     * This stub drops the secret and the callback URL, unlike Umeng, which keeps them for signing
     * in to the platform.
     */
    public static synchronized void setSinaWeibo(String appId, String secret, String callbackUrl) {
        APP_IDS.put(SHARE_MEDIA.SINA, appId);
    }

    public static synchronized void setQQZone(String appId, String secret) {
        APP_IDS.put(SHARE_MEDIA.QQ, appId);
        APP_IDS.put(SHARE_MEDIA.QZONE, appId);
    }

    public static synchronized void setWeixin(String appId, String secret) {
        APP_IDS.put(SHARE_MEDIA.WEIXIN, appId);
        APP_IDS.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    /** Authority of the FileProvider through which files are handed to QQ. */
    public static synchronized void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }

    /** Authority of the FileProvider through which files are handed to WeChat. */
    public static synchronized void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    static synchronized boolean isConfigured(SHARE_MEDIA platform) {
        String appId = APP_IDS.get(platform);
        return appId != null && !appId.isEmpty();
    }
}
