/*
 * Provides the abstract application base that a concrete app extends. On creation it stores itself
 * as the static instance, caches the id, name, logo and main activity class from the subclass
 * hooks, then runs the pre-consent step: Umeng pre-initialization followed by preOtherKeyInit. The
 * full start-up in initSdk runs later, and only when the stored version string equals the current
 * version name. It starts the Chameleon engine with this object as its ICmlConfig, registers Weex
 * components, loads plugins, initializes Umeng and the map key, then calls otherKeyInit.
 * Third-party keys are static fields of BaseKeyConstants, so they must be written before the step
 * that reads them.
 */
package com.mirotro.cmllibrary.base;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.mirotro.cmllibrary.cml.CmlDegradeDefault;
import com.mirotro.cmllibrary.cml.MyLoggerDefault;
import com.mirotro.cmllibrary.cml.adapter.NavigationAdapter;
import com.mirotro.cmllibrary.cml.adapter.http.OkHttpAdapter;
import com.mirotro.cmllibrary.cml.adapter.imageloader.CmlImageLoader;
import com.mirotro.cmllibrary.cml.component.Input.QwInput;
import com.mirotro.cmllibrary.cml.component.LoadingIndicator.LoadingIndicator;
import com.mirotro.cmllibrary.cml.component.PopUp.PopupContainer;
import com.mirotro.cmllibrary.cml.component.RefreshView.RefreshContainer;
import com.mirotro.cmllibrary.cml.component.SharePoster;
import com.mirotro.cmllibrary.cml.component.WeexMarqueeView;
import com.mirotro.cmllibrary.cml.component.WeexWebView;
import com.mirotro.cmllibrary.cml.component.richtext.CmlWeexRichText;
import com.mirotro.cmllibrary.cml.component.videoView.VideoView;
import com.mirotro.cmllibrary.cml.module.CMLFileUploadModule;
import com.mirotro.cmllibrary.cml.module.CMLImagePickerModule;
import com.mirotro.cmllibrary.cml.module.CMLModalModule;
import com.mirotro.cmllibrary.cml.module.CMLNavigationModule;
import com.mirotro.cmllibrary.cml.module.CMLPayModule;
import com.mirotro.cmllibrary.cml.module.CMLPositionModule;
import com.mirotro.cmllibrary.cml.module.CMLPublicModule;
import com.mirotro.cmllibrary.cml.module.CMLThirdLoginModule;
import com.mirotro.cmllibrary.cml.module.CMLThirdShareModule;
import com.mirotro.cmllibrary.cml.module.CMLVideoPickerModule;
import com.mirotro.cmllibrary.model.main.MainConfigModel;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.QWStorage;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.CmlEngine;
import com.didi.chameleon.sdk.CmlEnvironment;
import com.didi.chameleon.sdk.ICmlConfig;
import com.lxj.xpopup.core.BasePopupView;
import com.taobao.gcanvas.bridges.weex.GCanvasWeexModule;
import com.taobao.gcanvas.bridges.weex.WXGCanvasWeexComponent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXEnvironment;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.common.WXException;

/**
 * Subclasses supply identity and extra registrations through the abstract hooks at the end. The
 * static getters return only what initApplication stored, so they give null or 0 before onCreate
 * has run.
 */
public abstract class  BaseApplication extends MultiDexApplication implements ICmlConfig {
    private static final String  TAG = "BaseApplication";
    /**
     * Set in initApplication, so getApplication returns null until onCreate runs; initSdk and
     * registerWeexComponent dereference it and therefore need onCreate to have run first.
     */
    private static BaseApplication instance;

    public static BaseApplication getApplication() {
        return instance;
    }

    /**
     * Also forms the file provider authority for the QQ and WX share setup in initUmeng; an id of
     * com.example.app gives com.example.app.fileprovider.
     */
    private static String APPLICATION_ID;//application_id

    /**
     * 获取application_Id
     * @return application_Id
     */
    public static String getApplicationId(){
        return APPLICATION_ID;
    }


    private static String APP_NAME;//app
    /**
     * 获取app
     * @return app
     */
    public static String getAppName(){
        return APP_NAME;
    }
    private static int APP_LOGO;//logo
    /**
     * 获取logo
     * @return logo
     */
    public static int getAppLogo(){
        return APP_LOGO;
    }
    private static Class<?> MAIN_ACTIVITY_CLASS;//appmainactivity
    /**
     * 获取appmainactivity
     * @return appmainactivity
     */
    public static Class<?> getMainActivityClass(){
        return MAIN_ACTIVITY_CLASS;
    }

    /**
     * 获取第三方账户配置
     * @return 第三方账户配置
     */
    private static boolean WRITE_THIRD_PUB_CONFIG = true;
    /**
     * Defaults to true; once set to false, setThirdPubConfig ignores every map it receives, and
     * the BaseKeyConstants values stay as they were.
     */
    public static boolean isWriteThirdPubConfig() {
        return WRITE_THIRD_PUB_CONFIG;
    }

    /**
     * 设置第三方账户配置
     * @param writeThirdPubConfig true为application中设置
     */
    public static void setWriteThirdPubConfig(boolean writeThirdPubConfig) {
        WRITE_THIRD_PUB_CONFIG = writeThirdPubConfig;
    }

    /**
     * Null until setModelList is called; setModelList stores the caller's list reference itself,
     * so later changes to that list show here.
     */
    private static List<MainConfigModel> mModelList;
    public static List<MainConfigModel> getModelList() {
        // When nothing was stored, each call returns a new empty list, so items added to that
        // result are not kept.
        return mModelList==null?new ArrayList<>():mModelList;
    }
    public static void setModelList(List<MainConfigModel> modelList){
        mModelList=modelList;
    }
    /**
     * 设置tab页
     * @param model model变量
     */
    public static void setModel(int model) {
        // Copies one model's titles and paths into BaseKeyConstants and rebuilds the tab entities
        // with both icon arrays null, so every icon is 0. An index at or past the list size falls
        // back to model 0: with two models, setModel(5) uses the first. Nothing changes when the
        // list is empty.
        if (!StringUtils.isEmpty(getModelList())){
            if (getModelList().size()>model) {
                BaseKeyConstants.setTabEntities(getModelList().get(model).getTitle(), null, null);
                BaseKeyConstants.setMainTabList(getModelList().get(model).getPath());
            }else {
                BaseKeyConstants.setTabEntities(getModelList().get(0).getTitle(), null, null);
                BaseKeyConstants.setMainTabList(getModelList().get(0).getPath());
            }
        }
    }

    /**
     * Last location handed in through setMapLocation; null until a caller sets it.
     */
    private AMapLocation aMapLocation;
    public AMapLocation getMapLocation(){
        return aMapLocation;
    }

    public void setMapLocation(AMapLocation aMapLocation){
        this.aMapLocation = aMapLocation;
    }
    @Override
    public  void onCreate() {
        super.onCreate();
        // initApplication runs before preInitSdk so the static instance and application id are in
        // place when preInitUmeng and preOtherKeyInit run.
        initApplication();
        preInitSdk();
    }

    /**
     * 预初始化 个人隐私政策明确前阶段执行
     */
    public void preInitSdk() {
        // preInitUmeng reads the Umeng key and channel as they stand at this moment and does
        // nothing if either is empty; the subclass hook preOtherKeyInit runs only after it.
        preInitUmeng(getApplication());
        preOtherKeyInit();
    }

    /**
     * 初始化
     */
    public static void initSdk(Context context) {
        // Nothing below starts unless the value stored under STORAGE_KEY_VERSION equals the
        // current version name; with the empty default, the call does nothing. The version name
        // must therefore be stored before this is called, and the Umeng, map and share keys must
        // already be in BaseKeyConstants, because initUmeng and initMap read them here.
        if (QWStorage.getStringValue(context, BaseKeyConstants.STORAGE_KEY_VERSION, "").equals(AppUtils.getVersionName(context))) {
            //初始化chameleon
            CmlEngine.getInstance().init(context, BaseApplication.getApplication());
            //注册weex组件
            registerWeexComponent();
            //初始化BindingX插件
            initBindingX(context);
            //初始化友盟
            initUmeng(context);
            //初始化地图
            initMap();

            // The subclass hook for its own post-consent setup; it runs last, after every built-in
            // SDK step above.
            BaseApplication.getApplication().otherKeyInit();
        }
    }

    private String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }


    private void initApplication(){
        // Assigned before the four subclass hooks below are called, so getApplication already
        // returns this object inside them.
        instance = this;
        APPLICATION_ID = initApplicationId();
        APP_NAME = initAppName();
        APP_LOGO = initAppLogo();
        MAIN_ACTIVITY_CLASS = initMainActivityClass();
    }

    /**
     * Loads every Weex plugin through WeexPluginContainer; initSdk calls it right after
     * registerWeexComponent.
     */
    public static void initBindingX(Context context){
        // 初始化BindingX插件
        WeexPluginContainer.loadAll(context);
    }

    /**
     * 设置第三方appid
     * WXAppid:微信appid，
     * WXSecret:微信SecretId，
     * QQAppid:QQappid，
     * QQSecret:QQSecretId,
     * SinaAppid:Sinaappid,
     * SinaSecret:SinaSecretId，
     * SinaCallbackUrl:SinaCallbackUrl;
     */
    public void setThirdPubConfig(Map<String,Object> configMap){
        // Each platform's values are written only as a group, and only when every key of that
        // group is non-empty per StringUtils. For example, a map with WXAppid but no WXSecret
        // leaves both WX fields as they were. WXMinId and AMapKey_Android stand alone. Values are
        // cast to String, so a non-String value under a checked key throws ClassCastException.
        if (isWriteThirdPubConfig()) {
            if (!StringUtils.isEmpty(configMap.get("WXAppid")) && !StringUtils.isEmpty(configMap.get("WXSecret"))) {
                BaseKeyConstants.WX_APP_ID = (String) configMap.get("WXAppid");
                BaseKeyConstants.WX_SECRET = (String) configMap.get("WXSecret");
            }
            if (!StringUtils.isEmpty(configMap.get("WXMinId"))){
                BaseKeyConstants.WX_MinId = (String) configMap.get("WXMinId");
            }
            if (!StringUtils.isEmpty(configMap.get("QQAppid")) && !StringUtils.isEmpty(configMap.get("QQSecret"))) {
                BaseKeyConstants.QQ_APP_ID = (String) configMap.get("QQAppid");
                BaseKeyConstants.QQ_SECRET = (String) configMap.get("QQSecret");
            }
            if (!StringUtils.isEmpty(configMap.get("SinaAppid")) && !StringUtils.isEmpty(configMap.get("SinaSecret")) && !StringUtils.isEmpty(configMap.get("SinaCallbackUrl"))) {
                BaseKeyConstants.SINA_APP_ID = (String) configMap.get("SinaAppid");
                BaseKeyConstants.SINA_SECRET = (String) configMap.get("SinaSecret");
                BaseKeyConstants.SINA_CALLBACK = (String) configMap.get("SinaCallbackUrl");
            }
            if (!StringUtils.isEmpty(configMap.get("UMKey_Android")) && !StringUtils.isEmpty(configMap.get("UMChannelName_Android")) && !StringUtils.isEmpty(configMap.get("UMMessageSecret_Android"))) {
                BaseKeyConstants.UM_KEY = (String) configMap.get("UMKey_Android");
                BaseKeyConstants.UM_CHANNEL_NAME = (String) configMap.get("UMChannelName_Android");
                BaseKeyConstants.UM_MESSAGE_SECRET = (String) configMap.get("UMMessageSecret_Android");
            }
            if (!StringUtils.isEmpty(configMap.get("AMapKey_Android"))){
                BaseKeyConstants.AMAP_KEY = (String) configMap.get("AMapKey_Android");
            }
        }
    }
    /**
     * 初始化高德地图
     */
    public static  void initMap(){
        // Only a non-empty key is passed on; with an empty key, AMapLocationClient's key is left
        // untouched.
        if (!StringUtils.isEmpty(BaseKeyConstants.AMAP_KEY)){
            AMapLocationClient.setApiKey(BaseKeyConstants.AMAP_KEY);
        }
    }

    /**
     * 预初始化Umeng
     */
    public static void preInitUmeng(Context context){
        // Needs only the key and the channel; the message secret is checked later, in initUmeng.
        if (!StringUtils.isEmpty(BaseKeyConstants.UM_KEY) && !StringUtils.isEmpty(BaseKeyConstants.UM_CHANNEL_NAME)) {
            UMConfigure.preInit(context, BaseKeyConstants.UM_KEY, BaseKeyConstants.UM_CHANNEL_NAME);
        }
    }
    /**
     * 初始化Umeng
     */
    public static void initUmeng(Context context){
        // All three Umeng values must be non-empty. Otherwise nothing in this method runs,
        // including the Sina, QQ and WX platform setup below, even when those keys are set.
        if (!StringUtils.isEmpty(BaseKeyConstants.UM_KEY) && !StringUtils.isEmpty(BaseKeyConstants.UM_CHANNEL_NAME) && !StringUtils.isEmpty(BaseKeyConstants.UM_MESSAGE_SECRET)) {
            UMConfigure.init(context, BaseKeyConstants.UM_KEY, BaseKeyConstants.UM_CHANNEL_NAME, UMConfigure.DEVICE_TYPE_PHONE, BaseKeyConstants.UM_MESSAGE_SECRET);
            UMConfigure.setLogEnabled(false);
            UMConfigure.setProcessEvent(true);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//页面统计
            if (!StringUtils.isEmpty(BaseKeyConstants.SINA_APP_ID) && !StringUtils.isEmpty(BaseKeyConstants.SINA_SECRET) && !StringUtils.isEmpty(BaseKeyConstants.SINA_CALLBACK)) {
                PlatformConfig.setSinaWeibo(BaseKeyConstants.SINA_APP_ID, BaseKeyConstants.SINA_SECRET, BaseKeyConstants.SINA_CALLBACK);
            }
            if (!StringUtils.isEmpty(BaseKeyConstants.QQ_APP_ID) && !StringUtils.isEmpty(BaseKeyConstants.QQ_SECRET)) {
                PlatformConfig.setQQZone(BaseKeyConstants.QQ_APP_ID, BaseKeyConstants.QQ_SECRET);
                // The authority is built from APPLICATION_ID, so this relies on initApplication
                // having run; before that, string concatenation would give null.fileprovider.
                PlatformConfig.setQQFileProvider(APPLICATION_ID + ".fileprovider");
            }
            if (!StringUtils.isEmpty(BaseKeyConstants.WX_APP_ID) && !StringUtils.isEmpty(BaseKeyConstants.WX_SECRET)) {
                PlatformConfig.setWeixin(BaseKeyConstants.WX_APP_ID, BaseKeyConstants.WX_SECRET);
                PlatformConfig.setWXFileProvider(APPLICATION_ID + ".fileprovider");
            }
        }
    }
    @Override
    public void configAdapter() {

        // A subclass that overrides configAdapter without calling super loses every flag and
        // adapter set here.
        CmlEnvironment.CML_ALLOW_BUNDLE_CACHE = true;//离线包
        CmlEnvironment.CML_DEBUG = false;//weex的log调试
        CmlEnvironment.CML_DEGRADE = false; //降级功能
        CmlEnvironment.CML_OUTPUT_STATISTICS = false;//数据统计
        CmlEnvironment.CML_ALLOW_LOAD_FROM_FILE = true;

        WXEnvironment.SETTING_FORCE_VERTICAL_SCREEN=true;//weex是否使用竖屏

        //设置CmlDegrade的适配器
        CmlEnvironment.setDegradeAdapter(new CmlDegradeDefault());
        //设置日志打印
        CmlEnvironment.setLoggerAdapter(new MyLoggerDefault());
        //设置接口适配器
        CmlEnvironment.setHttpAdapter(new OkHttpAdapter());
        //设置路由适配器
        CmlEnvironment.setNavigatorAdapter(new NavigationAdapter());
        //设置图片适配器
        CmlEnvironment.setImageLoaderAdapter(new CmlImageLoader());
    }

    @Override
    public void registerModule() {
        // The ten built-in modules go through the same CmlEngine singleton first, and the subclass
        // hook otherRegisterModule runs last.
        CmlEngine.getInstance().registerModule(CMLThirdLoginModule.class);
        CmlEngine.getInstance().registerModule(CMLThirdShareModule.class);
        CmlEngine.getInstance().registerModule(CMLPayModule.class);
        CmlEngine.getInstance().registerModule(CMLFileUploadModule.class);
        CmlEngine.getInstance().registerModule(CMLImagePickerModule.class);
        CmlEngine.getInstance().registerModule(CMLVideoPickerModule.class);
        CmlEngine.getInstance().registerModule(CMLPublicModule.class);
        CmlEngine.getInstance().registerModule(CMLPositionModule.class);
        CmlEngine.getInstance().registerModule(CMLNavigationModule.class);
        CmlEngine.getInstance().registerModule(CMLModalModule.class);
        otherRegisterModule();
    }

    /**
     * 初始化Weex组件
     */
    public static void registerWeexComponent(){
        // A WXException from any registration skips all the ones after it, including the subclass
        // hook, and is only printed, so start-up goes on without those components.
        try {
            //注册weex组件
            WXSDKEngine.registerModule("gcanvas", GCanvasWeexModule.class);
            WXSDKEngine.registerComponent("gcanvas", WXGCanvasWeexComponent.class);
            WXSDKEngine.registerComponent("richtext", CmlWeexRichText.class);
            WXSDKEngine.registerComponent("share-poster", SharePoster.class);
            WXSDKEngine.registerComponent("marquee-view", WeexMarqueeView.class);
            WXSDKEngine.registerComponent("video-view-native", VideoView.class);
            WXSDKEngine.registerComponent("web-view", WeexWebView.class);
            WXSDKEngine.registerComponent("refresh-scroller-view", RefreshContainer.class);
            WXSDKEngine.registerComponent("mask-view-native", PopupContainer.class);
            WXSDKEngine.registerComponent("loading-indicator", LoadingIndicator.class);
            WXSDKEngine.registerComponent("input", QwInput.class);
            // Reaches the subclass through the stored instance, because this method is static;
            // onCreate must therefore have run.
            getApplication().otherRegisterWeexComponent();
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置页面要求的地址加载方式
     * @param webView 加载页面的WebView
     * @param url 页面地址
     */
    public abstract void loadHtml(WebView webView, String url, int type, BasePopupView loadingIndicator);

    /**
     * 初始化一些其他值 个人隐私政策明确前阶段执行
     */
    protected abstract void preOtherKeyInit();

    /**
     * 初始化一些其他值 个人隐私政策明确后阶段执行
     */
    protected abstract void otherKeyInit();

    /**
     * 获取当前项目的applicationId
     * @return applicationId
     */
    protected abstract String initApplicationId();

    /**
     * 获取当前项目的app
     * @return App名称
     */
    protected abstract String initAppName();

    /**
     * 获取当前项目的appLogo资源
     * @return App Logo地址
     */
    protected abstract int initAppLogo();

    /**
     * 获取appMainActivity
     * @return Activity class
     */
    protected abstract Class<?> initMainActivityClass();


    /**
     * 其他注册
     */
    protected abstract void otherRegisterWeexComponent();

    /**
     * 其他注册Module
     */
    protected abstract void otherRegisterModule();

}
