/*
 * Static platform helpers: app and version lookup, install checks by package name, route-planning
 * links into three map apps, the dialer, dp/px/sp conversion, margins and an orientation
 * workaround. Each map method builds a URI with Uri.Builder, which percent-encodes every query
 * value, and passes it to startMap, which pins the intent to that map's package. None of the
 * launch methods checks installation first, so callers pair them with the matching is...Avilible
 * check.
 */
package com.mirotro.cmllibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mirotro.cmllibrary.base.BaseApplication;

import java.lang.reflect.Field;

/**
 * 作用：应用信息、尺寸换算、第三方应用检测与跳转
 */
public class AppUtils {

    /**
     * Package names used both for the install checks and to pin each map intent to its app in
     * startMap.
     */
    private static final String PACKAGE_WEIXIN = "com.tencent.mm";
    private static final String PACKAGE_GAODE_MAP = "com.autonavi.minimap";
    private static final String PACKAGE_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PACKAGE_TENCENT_MAP = "com.tencent.map";

    /**
     * Returns the BaseApplication instance, for code that has no Context of its own.
     */
    public static Application getApp() {
        return BaseApplication.getApplication();
    }

    /**
     * 版本名，读不到时为 null
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks only for the basic PackageInfo, which is enough to read versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 是否安装了包名为 packageName 的应用
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only existence matters here, so the result is discarded. On Android 11 and later, a
            // package that is not visible to this app, for example one not declared in a manifest
            // queries entry, also throws and reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The four is...Avilible checks differ only in the package constant they pass to
     * checkApkExist.
     */
    public static boolean isWeixinAvilible(Context context) {
        return checkApkExist(context, PACKAGE_WEIXIN);
    }

    public static boolean isGaoDeMapAvilible(Context context) {
        return checkApkExist(context, PACKAGE_GAODE_MAP);
    }

    public static boolean isBaiDuMapAvilible(Context context) {
        return checkApkExist(context, PACKAGE_BAIDU_MAP);
    }

    public static boolean isTencentMapAvilible(Context context) {
        return checkApkExist(context, PACKAGE_TENCENT_MAP);
    }

    /**
     * 高德地图路线规划
     *
     * @param mode 0 驾车，1 公交，2 步行，3 骑行
     */
    public static void openGaoDeMap(Context context, double slat, double slon, double dlat, double dlon, String dname, int mode) {
        // mode goes into t unchecked, unlike the Baidu and Tencent methods, which clamp it. dname
        // is percent-encoded by the builder.
        Uri uri = Uri.parse("amapuri://route/plan/").buildUpon()
                .appendQueryParameter("sourceApplication", context.getPackageName())
                .appendQueryParameter("slat", String.valueOf(slat))
                .appendQueryParameter("slon", String.valueOf(slon))
                .appendQueryParameter("dlat", String.valueOf(dlat))
                .appendQueryParameter("dlon", String.valueOf(dlon))
                .appendQueryParameter("dname", dname)
                .appendQueryParameter("dev", "0")
                .appendQueryParameter("t", String.valueOf(mode))
                .build();
        startMap(context, uri, PACKAGE_GAODE_MAP);
    }

    /**
     * 百度地图路线规划，坐标为国测局坐标（gcj02）
     */
    public static void openBaiduMap(Context context, double slat, double slon, double dlat, double dlon, String dname, int mode) {
        // Defaults the coordinate type to gcj02 for callers whose points are already in that
        // system.
        openBaiduMap(context, slat, slon, dlat, dlon, dname, mode, "gcj02");
    }

    /**
     * 百度地图路线规划
     *
     * @param mode      0 驾车，1 公交，2 步行，3 骑行
     * @param coordType 坐标类型，如 gcj02、wgs84、bd09ll
     */
    public static void openBaiduMap(Context context, double slat, double slon, double dlat, double dlon, String dname, int mode, String coordType) {
        // Indexed by mode. Out-of-range values fall back to driving, so mode 2 gives walking and
        // mode 7 gives driving.
        String[] modes = {"driving", "transit", "walking", "riding"};
        // Coordinates are joined by string concatenation, so slat 39.9 and slon 116.4 become
        // origin 39.9,116.4. The destination puts the name and latlng in one value separated by |.
        Uri uri = Uri.parse("baidumap://map/direction").buildUpon()
                .appendQueryParameter("origin", slat + "," + slon)
                .appendQueryParameter("destination", "name:" + dname + "|latlng:" + dlat + "," + dlon)
                .appendQueryParameter("coord_type", coordType)
                .appendQueryParameter("mode", modes[mode >= 0 && mode < modes.length ? mode : 0])
                .appendQueryParameter("src", context.getPackageName())
                .build();
        startMap(context, uri, PACKAGE_BAIDU_MAP);
    }

    /**
     * 腾讯地图路线规划
     *
     * @param mode 0 驾车，1 公交，2 步行，3 骑行
     * @param key  腾讯地图开发者 key（referer）
     */
    public static void openTencentMap(Context context, double slat, double slon, double dlat, double dlon, String dname, int mode, String key) {
        // Same clamping as Baidu: mode 3 gives bike, and -1 or 4 gives drive.
        String[] types = {"drive", "bus", "walk", "bike"};
        // key is sent as referer; a null key makes the builder write the parameter name with no
        // value.
        Uri uri = Uri.parse("qqmap://map/routeplan").buildUpon()
                .appendQueryParameter("type", types[mode >= 0 && mode < types.length ? mode : 0])
                .appendQueryParameter("fromcoord", slat + "," + slon)
                .appendQueryParameter("to", dname)
                .appendQueryParameter("tocoord", dlat + "," + dlon)
                .appendQueryParameter("referer", key)
                .build();
        startMap(context, uri, PACKAGE_TENCENT_MAP);
    }

    /**
     * setPackage limits resolution to that one app, so if it is missing, startActivity throws
     * ActivityNotFoundException instead of offering another handler.
     */
    private static void startMap(Context context, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        // A non-Activity context has no task to start into, so it needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and the method then returns
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole number:
        // 75 px at density 2.0 gives 37.5 + 0.5 = 38 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Private and used only by setMargins; for example, 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28 px.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so the same px value maps to fewer
        // sp when fonts are enlarged.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 设置外边距，单位 dp
     */
    public static void setMargins(View view, Context context, int left, int top, int right, int bottom) {
        // Views whose layout params do not support margins are left unchanged, and no error is
        // raised.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Each dp value is converted separately; requestLayout makes the new margins take
            // effect on the next layout pass.
            params.setMargins(dp2px(context, left), dp2px(context, top), dp2px(context, right), dp2px(context, bottom));
            view.requestLayout();
        }
    }

    /**
     * 透明或浮动主题的页面（Android 8.0 不允许这类页面固定方向）
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        // Reads both attributes from the activity's theme; either one being true gives true.
        // recycle returns the TypedArray to the system pool.
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false);
        ta.recycle();
        return result;
    }

    /**
     * 把页面方向改为不指定
     *
     * @return 是否改成功
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            // mActivityInfo is a private framework field. Any failure, such as the field being
            // absent or access being refused, is caught and returns false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            // Changes the activity's own ActivityInfo object in place, so the orientation is no
            // longer fixed for that activity.
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
