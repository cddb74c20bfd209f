/*
 * Exposes native navigation to CML pages under the alias "nativeNavigator". Each method takes a
 * page URL and an optional query map from the JS side and turns them into activity stack changes.
 * CML pages are opened through CMLWeexActivityManager, and the native main activity is reached
 * through ActManager or an explicit Intent. In redirectTo, launchFrom and reLaunch, a URL whose
 * last path segment is "index" means the main activity rather than a CML page. pop can also store
 * result maps, keyed by router name, in the shared static CmlWeexUtils.mBackResultMap.
 */
package com.mirotro.cmllibrary.cml.module;

import android.content.Intent;
import android.text.TextUtils;

import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.cml.dataModle.NavigationModel;
import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.mirotro.cmllibrary.utils.ActManager;
import com.mirotro.cmllibrary.utils.CmlWeexUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

@CmlModule(alias = "nativeNavigator")
public class CMLNavigationModule {

    private static final String TAG = CMLNavigationModule.class.getName();

    /**
     * 通过 navigator 传入 query，跳转到指定CML页面。
     */
    @CmlMethod(alias = "push")
    public void push(ICmlInstance cmlInstance, @CmlParam(name = "pageUrl") String pageUrl, @CmlParam(name = "query") HashMap query, CmlCallback cmlCallback) {
        // An empty URL returns without navigating. No method in this module ever invokes
        // cmlCallback.
        if (StringUtils.isEmpty(pageUrl)) {
            return;
        }
        // Only the exact value "index" triggers the back-to-main step.
        if (query != null && !query.isEmpty() && !StringUtils.isEmpty(query.get("backTo")) && "index".equals(query.get("backTo"))){
            // 通过backTo来判断是否是需要跳转到原生的MainActivity
            ActManager.Instance().backToActivity(BaseApplication.getMainActivityClass());

        }
        // This runs after any rewind, so with query {backTo: "index"} the stack is first brought
        // back to the main activity and pageUrl then opens on top of it.
        CMLWeexActivityManager.getInstance().start(cmlInstance.getContext(), pageUrl, query);
    }

    /**
     * 退出指定层数的 CML 界面。
     */
    @CmlMethod(alias = "pop")
    public void pop(ICmlInstance instance, @CmlParam(name = "level") int level,
                    @CmlParam(name = "routerName") String routerName,
                    @CmlParam(name = "resultData") HashMap<String, Object> resultData, CmlCallback cmlCallback) {
        // The shared static map is created here when StringUtils.isEmpty reports it empty, so the
        // clear and put below always have a map to act on.
        if (StringUtils.isEmpty(CmlWeexUtils.mBackResultMap)) {
            CmlWeexUtils.mBackResultMap = new HashMap<>();
        }
        // Logging out wipes the stored results of every router, not only this one, before the
        // pages close.
        if ("onExitLogin".equals(routerName)) {
            //整个项目退出登录完成后要清掉这个值
            CmlWeexUtils.mBackResultMap.clear();
            CMLWeexActivityManager.getInstance().finish(level, resultData);
        } else if (!TextUtils.isEmpty(routerName) && resultData != null && !resultData.isEmpty()) {
            CmlWeexUtils.mBackResultMap.put(routerName, resultData);
            CMLWeexActivityManager.getInstance().finish(level, resultData);
        } else {
            // Every branch ends with the same finish(level, resultData); the branches differ only
            // in what they do to the shared map.
            CMLWeexActivityManager.getInstance().finish(level, resultData);
        }
    }

    @CmlMethod(alias = "redirectTo")
    public void redirectTo(ICmlInstance instance, @CmlParam(name = "pageUrl") String pageUrl,
                           @CmlParam(name = "query") HashMap<String, Object> query, CmlCallback cmlCallback) {
        if (StringUtils.isEmpty(pageUrl)) {
            return;
        }

        // Closes one page, passing query as its result data, before the replacement is opened.
        CMLWeexActivityManager.getInstance().finish(1, query);
        // Takes the last path segment, so "pages/index" gives "index". A URL with no '/' makes
        // lastIndexOf return -1, and the whole string is compared.
        String nameAbstract = pageUrl.substring(pageUrl.lastIndexOf('/') + 1);
        if ("index".equals(nameAbstract)){
            Intent intent = new Intent(instance.getContext(), BaseApplication.getMainActivityClass());
            instance.getContext().startActivity(intent);
        }else {
            CMLWeexActivityManager.getInstance().start(instance.getContext(), pageUrl, query);
        }
    }

    @CmlMethod(alias = "launchFrom")
    public void launchFrom(ICmlInstance instance, @CmlParam(name = "pageUrl") String pageUrl,
                           @CmlParam(name = "query") HashMap<String, Object> query, CmlCallback cmlCallback) {
        if (StringUtils.isEmpty(pageUrl)) {
            return;
        }

        // Unlike redirectTo, which closes only one page, this pops activities through
        // ActManager.popAllActivityNoExit before opening the target.
        ActManager.Instance().popAllActivityNoExit();
        String nameAbstract = pageUrl.substring(pageUrl.lastIndexOf('/') + 1);
        if ("index".equals(nameAbstract)){
            Intent intent = new Intent(instance.getContext(), BaseApplication.getMainActivityClass());
            instance.getContext().startActivity(intent);
        }else {
            CMLWeexActivityManager.getInstance().start(instance.getContext(), pageUrl, query);
        }

    }

    @CmlMethod(alias = "reLaunch")
    public void reLaunch(ICmlInstance instance, @CmlParam(name = "pageUrl") String pageUrl, @CmlParam(name = "query") HashMap<String, Object> query, CmlCallback cmlCallback) {
        if (StringUtils.isEmpty(pageUrl)) {
            return;
        }
        // The indexTab value is cast to Integer below, so it must arrive as an Integer.
        if (query != null && !query.isEmpty() && !StringUtils.isEmpty(query.get("indexTab"))){
            int indexTab = (Integer) query.get("indexTab");
            NavigationModel navi = new NavigationModel(indexTab);
            MessageEvent<NavigationModel> messageEvent = new MessageEvent<>();
            messageEvent.setData(navi);
            // The tab event is posted before the rewind at backToActivity.
            EventBus.getDefault().post(messageEvent);
        }
        // The stack is always rewound to the main activity, whatever pageUrl names.
        ActManager.Instance().backToActivity(BaseApplication.getMainActivityClass());

        String nameAbstract = pageUrl.substring(pageUrl.lastIndexOf('/') + 1);
        // For an "index" target the rewind is the whole navigation. Any other page is started on
        // top of the main activity.
        if (!"index".equals(nameAbstract)){
            CMLWeexActivityManager.getInstance().start(instance.getContext(), pageUrl, query);
        }
    }
}
