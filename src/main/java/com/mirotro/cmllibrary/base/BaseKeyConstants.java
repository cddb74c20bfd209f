/*
 * Holds app-wide configuration as static state: intent and storage key names, the third-party keys
 * that BaseApplication writes and reads, the remote-render switch with its host and API settings,
 * and the tab bar entries and page keys. The URL builders combine these values. getBaseHost and
 * getPathSplicer follow the render mode, and getWeexIndexTab joins them with the main tab list to
 * form a tab page address. The list and array getters return fresh empty values when nothing was
 * set.
 */
package com.mirotro.cmllibrary.base;

import com.mirotro.cmllibrary.cml.component.richtext.utils.CmlToPxUtils;
import com.mirotro.cmllibrary.model.TabEntity;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Nothing here is instantiated; every member is static, so each setter changes the value for the
 * whole process.
 */
public class BaseKeyConstants {
    /**
     * Intent相关
     */
    /**
     * path
     */
    public static final String INTENT_KEY_PATH = "path";
    /**
     * paramters
     */
    public static final String INTENT_KEY_PARAMTERS = "paramters";

    /**
     * back_paramters
     */
    public static final String INTENT_KEY_BACK_PARAMTERS = "back_paramters";

    /**
     * 版本号
     */
    public static final String STORAGE_KEY_VERSION = "version";

    /**
     * 是否已允许隐私政策
     */
    public static final String STORAGE_KEY_PERMISSION = "permission";

    /**
     * 隐私政策前置文字
     */
    public static final String STORAGE_KEY_PERMISSION_TIPS = "permissionTips";

    /**
     * 广告实体
     */
    public static final String STORAGE_KEY_AD_MODEL = "ad_model";

    /**
     * 权限申请请求ＣＯＤＥ
     */
    public static final int REQUESTCODE_PERMISSION = 0x1e;

    /**
     * 腾讯IM appid
     *
     * 请务必将这里的sdkappid替换为自己在云通信申请以后才能生效
     */
    public static int SDKAPPID_IM = 0;

    /**
     * 微信appid
     */
    public static String WX_APP_ID = "";
    /**
     * 微信SECRET
     */
    public static String WX_SECRET = "";
    /**
     * 微信小程序start id
     */
    public static String WX_MinId = "";

    /**
     * QQappid
     */
    public static String QQ_APP_ID = "";
    /**
     * QQSECRET
     */
    public static String QQ_SECRET = "";

    /**
     * SINAappid
     */
    public static String SINA_APP_ID = "";
    /**
     * SINASECRET
     */
    public static String SINA_SECRET = "";
    /**
     * SINA回调地址
     */
    public static String SINA_CALLBACK = "";

    /**
     * 友盟key
     */
    public static String UM_KEY = "";
    /**
     * 友盟channel
     */
    public static String UM_CHANNEL_NAME = "";
    /**
     * 友盟secret
     */
    public static String UM_MESSAGE_SECRET = "";

    /**
     * 高德地图key
     */
    public static String AMAP_KEY = "";


    /**
     * 是否开启远程加载模式
     */
    private static boolean RENDER_REMOTE;

    /**
     * False by default. getBaseHost and getPathSplicer both read this one flag, so they always
     * agree on the mode.
     */
    public static boolean isRenderRemote() {
        return RENDER_REMOTE;
    }

    public static void setRenderRemote(boolean renderRemote) {
        RENDER_REMOTE = renderRemote;
    }

    /**
     * IP端口
     */
    private static String IP_PORT = "192.168.1.199:8000";
    /**
     * 远程路径参数名
     */
    private static final String IP_PARAMETER_KEY = "cml_addr";

    /**
     * 远程请求API地址
     */
    private static String API_HOST = "";

    /**
     * Ends with '?', so a query string can follow directly.
     */
    private static String API_PATH = "/api/app/appCall?";

    /**
     * 获取IP地址
     * @return IP地址
     */
    public static String getIpPort() {
        return IP_PORT;
    }

    public static void setIpPort(String ipPort) {
        IP_PORT = ipPort;
    }

    /**
     * 页面文件的基本地址（远程模式下为远程地址，否则为本地地址）
     */
    public static String getBaseHost() {
        if (isRenderRemote()) {
            return "http://" + getIpPort() + "/?"+ IP_PARAMETER_KEY +"=http://" + getIpPort() + "/weex/";
        } else {
            return "file://local/weex/";
        }
    }

    /**
     * 路径拼接符
     */
    public static String getPathSplicer() {
        // A remote base host already contains '?', so further parameters start with '&'; a local
        // one has none, so the first parameter starts with '?'.
        if (isRenderRemote()) {
            return "&";
        } else {
            return "?";
        }
    }

    /**
     * TabBar数据列表
     */
    private static ArrayList<CustomTabEntity> TAB_ENTITIES;

    /**
     * 获取TabBar数据列表
     *
     * @return TabBar数据列表
     */
    public static ArrayList<CustomTabEntity> getTabEntities() {
        // Returns a new unstored list when nothing was set, so adding to it is lost. After
        // setTabEntities has run, the stored list itself comes back and can be changed in place.
        return TAB_ENTITIES==null?new ArrayList<>():TAB_ENTITIES;
    }

    /**
     * 设置TabBar数据列表
     * @param tabEntities 数据列表
     */
    public static void setTabEntities(ArrayList<CustomTabEntity>tabEntities) {
        TAB_ENTITIES = tabEntities==null?new ArrayList<>():tabEntities;
    }

    /**
     * 设置TabBar数据
     * @param tabTitles 标题数组
     * @param tabSelectedResources 选中图标数组
     * @param tabUnselectedResources 未选中图标数组
     */
    public static void setTabEntities(String[]tabTitles, int[]tabSelectedResources, int[]tabUnselectedResources) {
        // Resetting with null stores a fresh empty list, so the adds below land in that stored
        // list. One entry is made per title. A missing or short icon array gives 0 for that icon:
        // three titles with two selected icons give 0 for the third. A null title array throws.
        setTabEntities(null);
        for (int i = 0; i < tabTitles.length; i++) {
            getTabEntities().add(new TabEntity(tabTitles[i],
                    tabSelectedResources==null||tabSelectedResources.length<=i?0:tabSelectedResources[i],
                    tabUnselectedResources==null||tabUnselectedResources.length<=i?0:tabUnselectedResources[i]));
        }
    }

    /**
     * 主Tab页签CMLkey列表
     */
    private static String[] MAIN_TAB_LIST;

    /**
     * 主Tab页签CMLkey列表
     */
    public static String[] getMainTabList() {
        return MAIN_TAB_LIST==null? new String[0] :MAIN_TAB_LIST;
    }

    /**
     * 主Tab页签CMLkey列表
     */
    public static void setMainTabList(String[] mainTabList) {
        // Null becomes a stored empty array, whereas getMainTabList's empty fallback is created
        // anew on each call and not stored.
        MAIN_TAB_LIST = mainTabList==null?new String[0]:mainTabList;
    }

    /**
     * 页面标识：页面容器
     */
    private static final String PATHNAME_PAGE_CONTAINER = "page-container";
    /**
     * 跳转路径：广告页
     */
    public static final String PATH_WEEX_AD ="/pages/page-ad/page-ad";

    public static final String PATH_WEEX_LOGIN ="/pages/account-manager/login/login";
    /**
     * 获取主Tab页签下标对应的页面地址
     *
     * @param index 主页签下标
     * @return 下标对应页面地址
     */
    public static String getWeexIndexTab(int index) {
        String pageUrl = BaseKeyConstants.getBaseHost() + "page-container.js" + BaseKeyConstants.getPathSplicer()
                + "path=/pages/page-container/page-container"
                + "&bottomToBottom=" + CmlToPxUtils.dip2px(AppUtils.getApp(), 50) / CmlToPxUtils.getRatio(AppUtils.getApp())
                + "&hideBackButton=true"
                + "&componentName=";
        // An index at or past the list length leaves componentName empty instead of throwing.
        if (index < BaseKeyConstants.getMainTabList().length) {
            pageUrl += BaseKeyConstants.getMainTabList()[index];
        }
        return pageUrl;
    }

    /**
     * 获取远程请求API地址
     *
     * @return 远程请求API地址
     */
    public static String getApiHost() {
        // Empty until setApiHost is called; no default host is set.
        return API_HOST;
    }

    public static void setApiHost(String apiHost) {
        API_HOST = apiHost;
    }

    public static String getApiPath() {
        return API_PATH;
    }

    public static void setApiPath(String apiPath) {
        API_PATH = apiPath;
    }

}
