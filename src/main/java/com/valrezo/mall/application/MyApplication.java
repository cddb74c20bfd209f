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
     * 友盟 AppKey、渠道与推送密钥
     */
    private static final String UM_KEY = "valrezo-mall-android";
    private static final String UM_CHANNEL_NAME = "official";
    private static final String UM_MESSAGE_SECRET = "valrezo-mall-push";

    /**
     * 设置tab页
     *
     * @param model true为买家页签，false为商家页签
     */
    public static void setModel(boolean model) {
        BaseKeyConstants.setTabEntities(model ? TITLES : STORE_TITLES, null, null);
        BaseKeyConstants.setMainTabList(model ? PATHS : STORE_PATHS);
    }

    @Override
    public void onCreate() {
        // BaseApplication's pre-init reads the Umeng keys; a page's thirdPubConfig may replace them later.
        BaseKeyConstants.UM_KEY = UM_KEY;
        BaseKeyConstants.UM_CHANNEL_NAME = UM_CHANNEL_NAME;
        BaseKeyConstants.UM_MESSAGE_SECRET = UM_MESSAGE_SECRET;
        super.onCreate();
        // Runs only when the consent of this version is stored; a first launch waits for
        // StartActivity's accept.
        initSdk(this);
    }

    @Override
    public void loadHtml(WebView weexView, String url, int model, BasePopupView loadingIndicator) {
        weexView.loadUrl(url);
    }

    @Override
    protected void preOtherKeyInit() {
        ConfigSetting setting = ConfigSetting.instance();
        BaseKeyConstants.setIpPort(setting.getHost());
        BaseKeyConstants.setApiHost(setting.getApiHost());
        setModel(true);
        PushMain.preInit(this);
    }

    @Override
    protected void otherKeyInit() {
        PushMain.initPush(this, PushMain.getUmengMessageHandler(), PushMain.getUmengNotificationClickHandler());
    }

    @Override
    protected String initApplicationId() {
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
