/*
 * Sets up the mall app on top of BaseApplication: it supplies the third-party keys before the base
 * onCreate, then fills the base class's hooks with the app name, logo, main Activity, server host
 * from ConfigSetting, buyer or seller tabs, push setup, Weex components and Chameleon modules.
 * setModel can be called again later to switch the bottom tabs between buyer and seller pages.
 */
package com.valrezo.mall.application;

import android.webkit.WebView;

import com.valrezo.mall.R;
import com.valrezo.mall.cml.WeexMapLogisticsCyc;
import com.valrezo.mall.cml.WeexPDFView;
import com.valrezo.mall.main.MainActivity;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.component.CountDownTimerView;
import com.mirotro.cmllibrary.cml.component.RefreshView.RefreshScroller;
import com.didi.chameleon.sdk.CmlEngine;
import com.gartavio.im.CMLImModule;
import com.gartavio.map.CMLSearchModule;
import com.gartavio.map.component.WeexMapLogistics;
import com.gartavio.push.CMLPushUtilsModule;
import com.gartavio.push.PushMain;
import com.gartavio.track.CMLTrackModule;
import com.lxj.xpopup.core.BasePopupView;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends BaseApplication {
    /**
     * 买家页签标题
     */
    public static final String[] TITLES = {"首页", "分类", "购物车", "我的"};
    /**
     * 买家页签页面（page-container 的 componentName）
     */
    public static final String[] PATHS = {"index", "classify", "cart", "mine"};
    /**
     * 商家页签标题
     */
    public static final String[] STORE_TITLES = {"店铺", "商品", "订单", "我的"};
    /**
     * 商家页签页面
     */
    public static final String[] STORE_PATHS = {"store-index", "store-goods", "store-order", "store-mine"};

    /**
     * 设置tab页
     *
     * @param model true为买家页签，false为商家页签
     */
    public static void setModel(boolean model) {
        // TITLES and PATHS, and likewise STORE_TITLES and STORE_PATHS, line up by index: title i
        // labels the page at path i, so both arrays of a pair must keep the same length and order.
        BaseKeyConstants.setTabEntities(model ? TITLES : STORE_TITLES, null, null);
        BaseKeyConstants.setMainTabList(model ? PATHS : STORE_PATHS);
    }

    @Override
    public void onCreate() {
        // BaseApplication's pre-init reads the Umeng keys, initSdk the others; a page's thirdPubConfig
        // may replace them later.
        setThirdPubConfig(thirdPubConfig());
        // The keys must be set before this call, because the base class's pre-init reads them.
        super.onCreate();
        // Runs only when the consent of this version is stored; a first launch waits for
        // StartActivity's accept.
        initSdk(this);
    }

    /**
     * 第三方平台账号（微信、微信小程序、QQ、新浪、友盟、高德）；占位值，发布方换成自己在各平台申请的
     */
    private static Map<String, Object> thirdPubConfig() {
        Map<String, Object> keys = new HashMap<>();
        keys.put("WXAppid", "wx0000000000000000");
        keys.put("WXSecret", "valrezo-wx-secret");
        keys.put("WXMinId", "gh_000000000000");
        keys.put("QQAppid", "1100000000");
        keys.put("QQSecret", "valrezo-qq-secret");
        keys.put("SinaAppid", "3000000000");
        keys.put("SinaSecret", "valrezo-sina-secret");
        keys.put("SinaCallbackUrl", "https://api.weibo.com/oauth2/default.html");
        keys.put("UMKey_Android", "valrezo-mall-android");
        keys.put("UMChannelName_Android", "official");
        keys.put("UMMessageSecret_Android", "valrezo-mall-push");
        keys.put("AMapKey_Android", "valrezo-mall-amap");
        return keys;
    }

    @Override
    public void loadHtml(WebView webView, String url, int type, BasePopupView loadingIndicator) {
        // The type and loading indicator are ignored; every page is loaded directly by URL.
        webView.loadUrl(url);
    }

    @Override
    protected void preOtherKeyInit() {
        ConfigSetting setting = ConfigSetting.instance();
        // Host and API address are set before the tabs and push pre-init, so later setup already
        // sees the server address.
        BaseKeyConstants.setIpPort(setting.getHost());
        BaseKeyConstants.setApiHost(setting.getApiHost());
        // The app starts with the buyer tabs.
        setModel(true);
        PushMain.preInit(this);
    }

    @Override
    protected void otherKeyInit() {
        // Push starts with the message and notification-click handlers PushMain provides.
        PushMain.initPush(this, PushMain.getUmengMessageHandler(), PushMain.getUmengNotificationClickHandler());
    }

    @Override
    protected String initApplicationId() {
        // The id follows the package name, so it changes with the build's applicationId.
        return getPackageName();
    }

    @Override
    protected String initAppName() {
        return getString(R.string.app_name);
    }

    @Override
    protected int initAppLogo() {
        return R.mipmap.ic_launcher;
    }

    @Override
    protected Class<?> initMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    protected void otherRegisterWeexComponent() {
        // All registrations share one try, so a WXException from one skips every component listed
        // after it.
        try {
            WXSDKEngine.registerComponent("pdf-view", WeexPDFView.class);
            WXSDKEngine.registerComponent("map-logistics", WeexMapLogistics.class);
            WXSDKEngine.registerComponent("map-logistics-cyc", WeexMapLogisticsCyc.class);
            WXSDKEngine.registerComponent("count-down-timer", CountDownTimerView.class);
            WXSDKEngine.registerComponent("refresh-scroller", RefreshScroller.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void otherRegisterModule() {
        CmlEngine.getInstance().registerModule(CMLImModule.class);
        CmlEngine.getInstance().registerModule(CMLSearchModule.class);
        CmlEngine.getInstance().registerModule(CMLPushUtilsModule.class);
        CmlEngine.getInstance().registerModule(CMLTrackModule.class);
    }
}
