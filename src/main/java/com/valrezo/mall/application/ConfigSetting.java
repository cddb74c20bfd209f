package com.valrezo.mall.application;

/**
 * The app's one server setting: the host and port that serve the API, the pages, the user
 * agreement and the privacy policy. It points at this machine; the system property
 * {@link #HOST_PROPERTY} (e.g. -Dmall.host=127.0.0.1:18080) names another port. WeChat's token
 * exchange stays at WeChat unless {@link #WX_API_PROPERTY} names a stand-in for it.
 */
public class ConfigSetting {
    public static final String HOST_PROPERTY = "mall.host";
    public static final String DEFAULT_HOST = "127.0.0.1:18080";
    public static final String WX_API_PROPERTY = "mall.wxapi";

    private static final ConfigSetting INSTANCE = new ConfigSetting();

    public static ConfigSetting instance() {
        return INSTANCE;
    }

    /**
     * IP端口
     */
    public String getHost() {
        // Read on every call, so setting the property later changes later results. The value is
        // host:port, with no scheme and no trailing slash.
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    /**
     * 接口地址
     */
    public String getApiHost() {
        return "http://" + getHost();
    }

    /**
     * 用户协议
     */
    public String getUserAgreement() {
        return getApiHost() + "/h5/agreement.html";
    }

    /**
     * 隐私政策
     */
    public String getPrivacy() {
        return getApiHost() + "/h5/privacy.html";
    }

    /**
     * 微信授权码换取access_token的地址
     */
    public String getWxAccessTokenUrl() {
        // The property replaces only the scheme and host; this path is always appended.
        return System.getProperty(WX_API_PROPERTY, "https://api.weixin.qq.com") + "/sns/oauth2/access_token";
    }
}
