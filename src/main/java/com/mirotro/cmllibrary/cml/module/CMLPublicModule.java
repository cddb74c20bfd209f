/*
 * Exposes native Android features to Chameleon (CML) pages as the "publicMethod" module; each
 * @CmlMethod is called by its alias with the calling ICmlInstance. Results go back through a
 * CmlCallback, either right away or later from async listeners such as Glide image loading and
 * location updates. Many methods return nothing and instead wrap a model in a MessageEvent posted
 * on the default EventBus, so native screens subscribed there can react. Shared state lives in
 * statics: CmlWeexUtils.mState and mBackResultMap, the application's cached map location and main
 * config, and cmlCallbackLocationInfo, which holds the latest location callback.
 */
package com.mirotro.cmllibrary.cml.module;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.component.WeexWebView;
import com.mirotro.cmllibrary.cml.dataModle.DataStorageModel;
import com.mirotro.cmllibrary.cml.dataModle.ExchangeIdentityModel;
import com.mirotro.cmllibrary.cml.dataModle.LoginModel;
import com.mirotro.cmllibrary.cml.dataModle.MainTabNumModel;
import com.mirotro.cmllibrary.cml.dataModle.NavigationModel;
import com.mirotro.cmllibrary.cml.dataModle.PublicModel;
import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.mirotro.cmllibrary.model.UpdateVersionModel;
import com.mirotro.cmllibrary.model.main.MainConfigModel;
import com.mirotro.cmllibrary.model.main.UserModel;
import com.mirotro.cmllibrary.utils.ActManager;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.CmlWeexUtils;
import com.mirotro.cmllibrary.utils.GlideCacheUtil;
import com.mirotro.cmllibrary.utils.ImageUtils;
import com.mirotro.cmllibrary.utils.JsonUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.mirotro.cmllibrary.utils.UpdateVersion;
import com.mirotro.cmllibrary.utils.location.AMapLocationUtils;
import com.mirotro.cmllibrary.view.JzvView;
import com.didi.chameleon.sdk.CmlEnvironment;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@CmlModule(alias = "publicMethod")
public class CMLPublicModule {
    public static CmlCallback CML_CALLBACK;

    /**
     * 关闭webView
     */
    @CmlMethod(alias = "webViewNavBack")
    public void webViewNavBack(ICmlInstance instance) {
        // With no last WebView recorded (as judged by StringUtils.isEmpty) there is nothing to
        // navigate, so the call does nothing.
        if (StringUtils.isEmpty(WeexWebView.lastWebView)) {
            return;
        }
        // The WebView's own history is walked back first; only when it has no back entry is the
        // current activity popped through ActManager, which closes the page.
        if (WeexWebView.lastWebView.canGoBack()) {
            WeexWebView.lastWebView.goBack();
        } else {
            ActManager.Instance().popActivity();
        }
    }

    /**
     * 用户第三方注册信息
     *
     * @param weexConfig
     */
    @CmlMethod(alias = "thirdPubConfig")
    public void thirdPubConfig(ICmlInstance instance, @CmlParam(name = "weexConfig") Map<String, Object> weexConfig) {
        // An empty config is ignored, so any config stored earlier on the application stays in
        // place.
        if (StringUtils.isEmpty(weexConfig)) {
            return;
        }
        BaseApplication.getApplication().setThirdPubConfig(weexConfig);
    }

    /**
     * 判断是否支持Apple登录
     *
     * @param callback
     */
    @CmlMethod(alias = "appleLoginAvailable")
    public void isAppleLoginAvailable(ICmlInstance instance, CmlCallback callback) {
        // Always answers available=false; nothing is checked on this platform.
        Map<String, Object> map = new HashMap<>();
        map.put("available", false);
        callback.onCallback(map);
    }

    /**
     * 判断应用是否安装
     *
     * @param packageName
     */
    @CmlMethod(alias = "checkApkExist")
    public void checkApkExist(ICmlInstance instance, @CmlParam(name = "packageName") String packageName, CmlCallback<JSONObject> callback) {
        JSONObject obj = new JSONObject();
        try {
            // A JSONException from put is only logged; the callback still fires, possibly without
            // an "install" key.
            obj.put("install", AppUtils.checkApkExist(instance.getContext(), packageName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCallback(obj);
    }

    /**
     * 判断微信是否安装
     */
    @CmlMethod(alias = "isWXAppInstalled")
    public void isWXAppInstalled(ICmlInstance instance, CmlCallback callback) {
        Context context = instance.getContext();
        Map<String, Object> params = new HashMap<>();
        // Replies with a map holding the single key "install" and the boolean from AppUtils.
        params.put("install", AppUtils.isWeixinAvilible(context));
        callback.onCallback(params);
    }

    /**
     * 判断是否安装第三方地图应用
     */
    @CmlMethod(alias = "isMapsAvailable")
    public void isMapsAvailable(ICmlInstance instance, @CmlParam(name = "data") String data, CmlCallback callback) {
        // data is a comma-separated list of map keys, for example "gd,xx,,tx" gives {gd:
        // true/false, xx: false, tx: true/false}: empty segments are skipped, unknown keys map to
        // false, and a repeated key keeps its last value. Empty data is reported as error 100.
        if (!StringUtils.isEmpty(data)) {
            Map<String, Object> params = new HashMap<>();
            for (String value : data.split(",")) {
                if (!StringUtils.isEmpty(value)) {
                    switch (value) {
                        case "gd":
                            params.put(value, AppUtils.isGaoDeMapAvilible(instance.getContext()));
                            break;
                        case "bd":
                            params.put(value, AppUtils.isBaiDuMapAvilible(instance.getContext()));
                            break;
                        case "tx":
                            params.put(value, AppUtils.isTencentMapAvilible(instance.getContext()));
                            break;
                        default:
                            params.put(value, false);
                            break;
                    }
                }
            }
            callback.onCallback(params);
        } else {
            callback.onError(100, "查询条件为空");
        }
    }

    /**
     * 打开导航
     */
    @CmlMethod(alias = "openMapNavi")
    public void openMapNavi(ICmlInstance instance, @CmlParam(name = "map") String map, @CmlParam(name = "data") Map<String, String> data, CmlCallback callback) {
        // data must hold slat, slon, dlat and dlon as decimal strings and modeInt as an integer
        // string, because they are parsed only when the chosen map is installed and
        // parseDouble/parseInt throw on null or non-numeric text. No success callback is sent when
        // a map opens; only the error branches reply.
        if (!StringUtils.isEmpty(map)) {
            switch (map) {
                case "gd":
                    if (AppUtils.isGaoDeMapAvilible(instance.getContext())) {
                        AppUtils.openGaoDeMap(instance.getContext(),
                                Double.parseDouble(data.get("slat")),
                                Double.parseDouble(data.get("slon")),
                                Double.parseDouble(data.get("dlat")),
                                Double.parseDouble(data.get("dlon")),
                                data.get("dname"),
                                Integer.parseInt(data.get("modeInt")));
                    } else
                        callback.onError(100, "未安装高德地图");
                    break;
                case "bd":
                    if (AppUtils.isBaiDuMapAvilible(instance.getContext())) {
                        // The overload taking coordType is used only when the page supplies one;
                        // otherwise the shorter overload is called.
                        if (StringUtils.isEmpty(data.get("coordType"))) {
                            AppUtils.openBaiduMap(instance.getContext(),
                                    Double.parseDouble(data.get("slat")),
                                    Double.parseDouble(data.get("slon")),
                                    Double.parseDouble(data.get("dlat")),
                                    Double.parseDouble(data.get("dlon")),
                                    data.get("dname"),
                                    Integer.parseInt(data.get("modeInt")));
                        } else
                            AppUtils.openBaiduMap(instance.getContext(),
                                    Double.parseDouble(data.get("slat")),
                                    Double.parseDouble(data.get("slon")),
                                    Double.parseDouble(data.get("dlat")),
                                    Double.parseDouble(data.get("dlon")),
                                    data.get("dname"),
                                    Integer.parseInt(data.get("modeInt")),
                                    data.get("coordType"));
                    } else
                        callback.onError(100, "未安装百度地图");
                    break;
                case "tx":
                    if (AppUtils.isTencentMapAvilible(instance.getContext())) {
                        // This branch additionally passes the page's txKey value through to
                        // AppUtils.
                        AppUtils.openTencentMap(instance.getContext(),
                                Double.parseDouble(data.get("slat")),
                                Double.parseDouble(data.get("slon")),
                                Double.parseDouble(data.get("dlat")),
                                Double.parseDouble(data.get("dlon")),
                                data.get("dname"),
                                Integer.parseInt(data.get("modeInt")),
                                data.get("txKey"));
                    } else
                        callback.onError(100, "未安装腾讯地图");
                    break;
                default:
                    // Any key other than gd, bd or tx is rejected with error 100.
                    callback.onError(100, "无此地图软件");
                    break;
            }
        } else {
            callback.onError(100, "未指定地图软件");
        }
    }

    /**
     * 通过url打开第三方app或页面
     */
    @CmlMethod(alias = "startActivityUrl")
    public void startActivityUrl(ICmlInstance instance, @CmlParam(name = "url") String data) {
        // The URL is opened with an ACTION_VIEW intent, so the system picks whatever app or
        // browser handles its scheme; if none does, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(data));
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the instance context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.getContext().startActivity(intent);
    }

    /**
     * 用户数据变化通知
     */
    @CmlMethod(alias = "cartNumChanged")
    public void userDataChanged(ICmlInstance instance, @CmlParam(name = "data") String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // The JSON text is turned into a DataStorageModel and posted as-is; subscribers tell
        // events apart by the type of the wrapped data.
        DataStorageModel model = JsonUtils.fromJson(data, DataStorageModel.class);
        MessageEvent<Object> event = new MessageEvent<>();
        event.setData(model);
        EventBus.getDefault().post(event);
    }

    /**
     * 改变主界面底部tab的数量
     */
    @CmlMethod(alias = "changedMainTabNum")
    public void changedMainTabNum(ICmlInstance instance, @CmlParam(name = "index") int index, @CmlParam(name = "data") int data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // The tab index and its new count travel together in a MainTabNumModel, for an EventBus
        // subscriber to apply.
        MainTabNumModel model = new MainTabNumModel(index, data);
        MessageEvent<Object> event = new MessageEvent<>();
        event.setData(model);
        EventBus.getDefault().post(event);
    }

    /**
     * 拨打电话
     */
    @CmlMethod(alias = "callPhone")
    public void callPhone(ICmlInstance instance, @CmlParam(name = "data") String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // data is JSON whose phone field is read; a missing or empty phone shows a toast instead
        // of dialling.
        PublicModel model = JsonUtils.fromJson(data, PublicModel.class);
        if (StringUtils.isEmpty(model.getPhone())) {
            ToastUtil.showShort(instance.getContext(), "未知电话号码");
            return;
        }
        AppUtils.callPhone(instance.getContext(), model.getPhone());
    }

    /**
     * 更新state
     */
    @CmlMethod(alias = "updateState")
    public void updateState(ICmlInstance instance, @CmlParam(name = "state") HashMap<String, Object> state) {
        // The incoming map replaces CmlWeexUtils.mState outright rather than being merged; it is
        // logged as JSON first.
        if (!StringUtils.isEmpty(state)) {
            KLog.json("CmlMethod_updateState", JSON.toJSONString(state));
            CmlWeexUtils.mState = state;
        }
    }

    /**
     * 上个webview返回的处理参数缓存
     */
    @CmlMethod(alias = "processBackResult")
    public void processBackResult(ICmlInstance instance, @CmlParam(name = "routerName") String routerName, @CmlParam(name = "resultData") HashMap<String, Object> resultData) {
        // The shared result map is created lazily on first use, so it exists even when the call
        // carries nothing to store.
        if (StringUtils.isEmpty(CmlWeexUtils.mBackResultMap)) {
            CmlWeexUtils.mBackResultMap = new HashMap<>();
        }
        // Results are keyed by routerName: a later call for the same router overwrites the earlier
        // entry, and a blank name or empty result is dropped.
        if (!TextUtils.isEmpty(routerName) && resultData != null && !resultData.isEmpty()) {
            CmlWeexUtils.mBackResultMap.put(routerName, resultData);
        }
    }

    /**
     * 视屏关闭所有播放
     */
    @CmlMethod(alias = "VideoExitFun")
    public void videoExitFun(ICmlInstance instance, CmlCallback callback) {
        // Stops every playing video through JzvView; the callback is not invoked.
        JzvView.releaseAllVideos();
    }


    /**
     * 保存图片到手机
     */
    @CmlMethod(alias = "SaveBase64")
    public void SaveBase64(ICmlInstance instance, @CmlParam(name = "base64") String base64, CmlCallback cmlCallback) {
        // The base64 parameter takes either an http(s) URL, which Glide downloads as a Bitmap
        // before saving, or inline image data.
        if (StringUtils.isHttpOrHttpsUrl(base64)) {
            Glide.with(instance.getContext())
                    .asBitmap()
                    .load(base64)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // ImageUtils.saveBitmap receives the page's callback, so the save
                            // result is reported from there.
                            ImageUtils.saveBitmap(instance.getContext(), resource, cmlCallback);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed download is answered with error code 1.
                            cmlCallback.onError(1, "图片数据异常");
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            // Everything after the first comma is decoded, so "data:image/png;base64,AAAA" yields
            // "AAAA"; with no comma indexOf returns -1, the substring starts at 0, and the whole
            // string is decoded.
            Bitmap bitmap = ImageUtils.base64ToBitmap(base64.substring(base64.indexOf(",") + 1));
            ImageUtils.saveBitmap(instance.getContext(), bitmap, cmlCallback);
        }
    }

    /**
     * 通知登陆状态
     */
    @CmlMethod(alias = "login")
    public void login(ICmlInstance instance, @CmlParam(name = "isLogin") boolean isLogin, CmlCallback callback) {
        MessageEvent<Object> event = new MessageEvent<>();
        // Only the login flag is posted to EventBus subscribers; no reply is sent to the page.
        event.setData(new LoginModel(isLogin));
        EventBus.getDefault().post(event);
    }

    /**
     * 通知切换身份
     */
    @CmlMethod(alias = "exchangeIdentity")
    public void exchangeIdentity(ICmlInstance instance, @CmlParam(name = "userType") String userType, CmlCallback callback) {
        MessageEvent<Object> event = new MessageEvent<>();
        // The new user type is wrapped in an ExchangeIdentityModel and posted; there is no reply
        // to the page.
        event.setData(new ExchangeIdentityModel(userType));
        EventBus.getDefault().post(event);
    }


    /**
     * 通知跳转tab
     */
    @CmlMethod(alias = "setIndexTab")
    public void setIndexTab(ICmlInstance instance, @CmlParam(name = "indexTab") int indexTab, CmlCallback callback) {


        // The tab index is wrapped in a NavigationModel and posted so a subscriber can switch
        // tabs; no reply is sent.
        NavigationModel model = new NavigationModel(indexTab);
        MessageEvent<Object> event = new MessageEvent<>();
        event.setData(model);
        EventBus.getDefault().post(event);
    }

    /**
     * 版本号
     */
    @CmlMethod(alias = "getAppVersion")
    public void getAppVersion(ICmlInstance instance, CmlCallback callback) {
        try {
            // The package's own PackageInfo supplies versionName and versionCode, and versionCode
            // is sent as a string under appBuild.
            PackageInfo packageInfo = instance.getContext().getPackageManager().getPackageInfo(instance.getContext().getPackageName(), 0);
            Map<String, Object> map = new HashMap<>();
            map.put("appType", "android");
            map.put("appVersion", packageInfo.versionName);
            map.put("appBuild", String.valueOf(packageInfo.versionCode));
            callback.onCallback(map);
        } catch (Exception e) {
            // Any failure, including a missing package entry, becomes error code 1.
            callback.onError(1, "获取失败");
        }
    }

    /**
     * 版本更新
     */
    @CmlMethod(alias = "updateVersion")
    public void updateVersion(ICmlInstance instance,
                              @CmlParam(name = "isForce") Boolean isForce,
                              @CmlParam(name = "appDownUrl") String appDownUrl,
                              @CmlParam(name = "newVersion") String newVersion,
                              @CmlParam(name = "versionDescription") String versionDescription,
                              CmlCallback callback) {
        UpdateVersionModel model = new UpdateVersionModel();
        model.setDesc(versionDescription);
        model.setApp_url(appDownUrl);
        model.setVersionNo(newVersion);
        // Boolean.TRUE.equals maps true to "1" and both false and null to "0", so an omitted
        // isForce is treated as not forced.
        model.setIs_force_update(Boolean.TRUE.equals(isForce) ? "1" : "0");
        // UpdateVersion is given the activity ActManager reports as current, and update() receives
        // the model built from the page's parameters.
        UpdateVersion updateVersion = new UpdateVersion(ActManager.Instance().currentActivity());
        updateVersion.update(model);
    }

    /**
     * Holds the callback of the most recent getLocationInfo call; each call overwrites it.
     */
    public static CmlCallback cmlCallbackLocationInfo;

    /**
     * 获取的定位信息
     */
    @CmlMethod(alias = "getLocationInfo")
    public void getLocationInfo(ICmlInstance instance, @CmlParam(name = "positionlevel") int positionlevel, CmlCallback cmlCallback) {
        cmlCallbackLocationInfo = cmlCallback;
        boolean isUpdate = true;
        // Level 1 is served from cache when possible: the request itself runs at level 2, a cached
        // location answers at once, and a missing fine-location permission answers with error 100.
        // Either way isUpdate becomes false, so the fresh fix is not reported again. Other levels
        // leave isUpdate true, and the fresh fix is always reported.
        if (1 == positionlevel) {
            positionlevel = 2;
            if (BaseApplication.getApplication().getMapLocation() != null && cmlCallback != null) {
                onCallback(BaseApplication.getApplication().getMapLocation(), cmlCallback);
                isUpdate = false;
            } else if (ActivityCompat.checkSelfPermission(instance.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && cmlCallback != null) {
                cmlCallback.onError(100, "无定位权限");
                isUpdate = false;
            }
        }
        // The lambda-like listener can only capture effectively final locals, hence this copy of
        // isUpdate.
        boolean finalIsUpdate = isUpdate;
        AMapLocationUtils.start(instance.getContext(), positionlevel, new AMapLocationUtils.onLocationListener() {
            @Override
            public void getData(AMapLocation location) {
                // When isUpdate is false, a second reply goes out only if the city changed: a
                // cached city code "A" and a new fix in "B" trigger a callback with the new fix,
                // while "A" again stays silent.
                if (finalIsUpdate && cmlCallback != null) {
                    onCallback(location, cmlCallback);
                } else if (BaseApplication.getApplication().getMapLocation() != null && !StringUtils.isEmpty(BaseApplication.getApplication().getMapLocation().getCityCode()) && !BaseApplication.getApplication().getMapLocation().getCityCode().equals(location.getCityCode())) {
                    // 城市发生变化时再回调一次
                    if (cmlCallback != null) {
                        onCallback(location, cmlCallback);
                    }
                }
                // Every fix overwrites the application's cached location, which the next level-1
                // call reads.
                BaseApplication.getApplication().setMapLocation(location);
            }

            @Override
            public void error(int error, String errorInfo) {
                KLog.i("AMapLocationUtils:" + error + errorInfo);
                // Errors reach the page only when a fresh reply was expected; otherwise they are
                // just logged.
                if (finalIsUpdate && cmlCallback != null)
                    cmlCallback.onError(error, errorInfo);
            }
        }, true);
    }

    /**
     * Flattens an AMapLocation into the map the pages expect, with latitude and longitude turned
     * into strings; a null location or callback sends nothing.
     */
    public static void onCallback(AMapLocation location, CmlCallback callback) {
        if (location != null && callback != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("province", location.getProvince());
            params.put("city", location.getCity());
            params.put("cityCode", location.getCityCode());
            params.put("district", location.getDistrict());
            params.put("adcode", location.getAdCode());
            params.put("address", location.getAddress());
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
            callback.onCallback(params);
        }
    }

    /**
     * 获取缓存信息
     */
    @CmlMethod(alias = "getCacheInfo")
    public void getCacheInfo(ICmlInstance instance, CmlCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The cache size comes back under the single key "cache", in whatever form GlideCacheUtil
        // returns it.
        map.put("cache", GlideCacheUtil.getInstance().getCacheSize(instance.getContext()));
        callback.onCallback(map);
    }

    /**
     * 清除缓存信息
     */
    @CmlMethod(alias = "clearCacheInfo")
    public void clearCacheInfo(ICmlInstance instance, CmlCallback callback) {
        GlideCacheUtil.getInstance().clearImageAllCache(instance.getContext());
        // The callback fires with null right after the clear call returns, as a bare completion
        // signal.
        callback.onCallback(null);
    }

    /**
     * 启动主页
     */
    @CmlMethod(alias = "startMainPage")
    public void startMainPage(ICmlInstance instance, @CmlParam(name = "data") String data, CmlCallback callback) {
        // data is a JSON array of MainConfigModel, stored globally before the main page starts.
        BaseApplication.setModelList(JsonUtils.parseArray(data, MainConfigModel.class));
        UserModel model = JsonUtils.fromJson(CmlEnvironment.getLightStorage().get("userData"), UserModel.class);
        // The user is read from the "userData" entry in light storage; customerType "1" selects
        // mode 1, anything else, including no stored user, selects 0.
        BaseApplication.setModel(model != null && "1".equals(model.getCustomerType()) ? 1 : 0);
        // The main activity starts only when tab entities exist; before that,
        // CMLWeexActivityManager finishes its tracked pages so the main screen replaces them.
        if (!StringUtils.isEmpty(BaseKeyConstants.getTabEntities())) {
            CMLWeexActivityManager.getInstance().finish(1, null);
            Intent intent = new Intent(instance.getContext(), BaseApplication.getMainActivityClass());
            instance.getContext().startActivity(intent);
        }
    }
}
