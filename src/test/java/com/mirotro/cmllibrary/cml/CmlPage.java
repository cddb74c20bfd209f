package com.mirotro.cmllibrary.cml;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.module.CMLWeexActivityManager;
import com.mirotro.cmllibrary.utils.ActManager;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.CmlWeexUtils;
import com.mirotro.cmllibrary.utils.QWStorage;
import com.valrezo.mall.start.AppDriver;
import com.didi.chameleon.sdk.CmlEngine;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.weex.CmlWeexInstance;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.ui.component.WXComponent;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A CML page as the app shows one: the host started as BaseApplication starts it once consent is
 * stored, the page screen opened as nativeNavigator opens pages, and the page's JS calls (module
 * methods, component tags) made through the Chameleon/Weex stand-in. Callback answers are kept in
 * {@link #answers} (data, or "error code msg").
 */
public class CmlPage {
    public final Application app = RuntimeEnvironment.getApplication();
    public final AppDriver d = new AppDriver();
    /**
     * This is a copy-on-write list because callbacks may add answers from other threads while
     * awaitAnswers reads the size.
     */
    public final List<Object> answers = new CopyOnWriteArrayList<>();

    public CmlPage() {
        // Glide keeps its caches in a static; each test has its own app directories
        Glide.tearDown();
        // These statics outlive a test. Clearing them starts each page with no screens, states or
        // back results.
        ActManager.getActivityStack().clear();
        CmlWeexUtils.mState.clear();
        CmlWeexUtils.mBackResultMap.clear();
        // Storing the installed version name counts as stored consent, so initSdk starts the whole
        // host.
        QWStorage.setStringValue(app, BaseKeyConstants.STORAGE_KEY_VERSION, AppUtils.getVersionName(app));
        BaseApplication.initSdk(app);
        // Dropping the startup messages means sent() shows only the messages this test caused.
        WXBridgeManager.getInstance().clearMessages();
    }

    /** Opens a page screen as a page's push does (no activity below: a new task). */
    public CmlWeexViewActivity open(String path, HashMap<String, Object> query) {
        CMLWeexActivityManager.getInstance().start(app, path, query, true);
        // Settling runs the queued work so the screen exists before page() reads the top activity.
        d.settle();
        return page();
    }

    public CmlWeexViewActivity page() {
        // Returns null when the top screen is not a page screen.
        return d.top() instanceof CmlWeexViewActivity ? (CmlWeexViewActivity) d.top() : null;
    }

    /** The shown page's instance, or a page instance on the top screen (e.g. a main tab). */
    public CmlWeexInstance instance() {
        // Without a shown page, each call makes a new instance, so no page state carries between
        // calls.
        return page() != null ? (CmlWeexInstance) page().getCmlView().getInstance() : new CmlWeexInstance(d.top());
    }

    /** Calls module.method with JSON args as the page's JS does; false when the call failed. */
    public boolean call(String module, String method, String json) {
        // Errors are stored as text, so a single list holds both kinds of answer in arrival order.
        boolean done = CmlEngine.getInstance().callNative(instance(), module, method, json, new CmlCallback<Object>() {
            @Override
            public void onCallback(Object data) {
                answers.add(data);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add("error " + code + " " + msg);
            }
        });
        d.settle();
        // This is false when the engine could not make the call. An answer may still arrive later,
        // through awaitAnswers.
        return done;
    }

    /** Creates the component of a tag with JSON props on the page, as its markup does. */
    public WXComponent create(String tag, String props) {
        WXComponent component = WXSDKEngine.createComponent(instance().getWXSDKInstance(), tag, props, null);
        d.settle();
        return component;
    }

    /** Messages of one kind sent towards the page's JS ("invokeJs", "fireEvent", ...), as text. */
    public List<String> sent(String kind) {
        List<String> list = new ArrayList<>();
        for (WXBridgeManager.Message m : WXBridgeManager.getInstance().getMessages()) {
            if (m.kind.equals(kind)) {
                list.add(m.toString());
            }
        }
        return list;
    }

    /** Intents the app started since the last look, as AppDriver describes them (action, component, data, extras). */
    public List<String> started() {
        List<String> list = new ArrayList<>();
        for (String event : d.events) {
            if (event.startsWith("intent: ")) {
                list.add(event.substring("intent: ".length()));
            }
        }
        // All events are cleared, not only intents, so the next look sees only what follows.
        d.events.clear();
        return list;
    }

    /** Waits until n answers are there or ms pass (answers from other threads). */
    public void awaitAnswers(int n, long ms) {
        // Polls every 50 ms. When time runs out it returns without failing, so the caller checks
        // the count.
        for (long t = 0; t < ms && answers.size() < n; t += 50) {
            d.waitFor(50);
        }
    }
}
