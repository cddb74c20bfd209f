package com.valrezo.mall.start;

import android.app.Activity;

import com.didi.chameleon.sdk.CmlEngine;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.container.ICmlView;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.weex.CmlWeexInstance;
import com.mirotro.cmllibrary.base.BaseMainActivity;
import com.mirotro.cmllibrary.cml.CmlWeexViewActivity;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.ui.component.WXComponent;

import java.util.List;

/**
 * What a JS page on the top screen does, through the Chameleon/Weex stand-in's entry points:
 * calls a native module method, creates a component from its tag; and what the app sent to the
 * pages (bridge messages) since the last look.
 */
public class PageHost {
    private final AppDriver driver;
    private int messagesSeen;

    public PageHost(AppDriver driver) {
        this.driver = driver;
    }

    /** The page view of the top screen, or null when it shows none. */
    public ICmlView page() {
        Activity top = driver.top();
        if (top instanceof BaseMainActivity) {
            return ((BaseMainActivity) top).getCmlView();
        }
        if (top instanceof CmlWeexViewActivity) {
            return ((CmlWeexViewActivity) top).getCmlView();
        }
        return null;
    }

    private ICmlInstance instance() {
        ICmlView page = page();
        return page != null ? page.getInstance() : new CmlWeexInstance(driver.top());
    }

    /** module.method called with JSON arguments ("{HOST}": the server); the callbacks it gets are reported as events. */
    public boolean js(final String moduleMethod, String json) {
        int dot = moduleMethod.indexOf('.');
        final String module = moduleMethod.substring(0, dot);
        final String method = moduleMethod.substring(dot + 1);
        boolean called = CmlEngine.getInstance().callNative(instance(), module, method,
                json.replace("{HOST}", System.getProperty("mall.host", "")),
                new CmlCallback<Object>() {
                    @Override
                    public void onCallback(Object data) {
                        driver.events.add("callback " + moduleMethod + " -> " + data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        driver.events.add("callback error " + moduleMethod + " -> " + code + " " + msg);
                    }
                });
        driver.settle();
        return called;
    }

    /** A component of the given tag on the top page, its props from JSON ("{HOST}": the server). */
    public WXComponent component(String tag, String props) {
        ICmlInstance instance = instance();
        WXSDKInstance wx = instance instanceof CmlWeexInstance ? ((CmlWeexInstance) instance).getWXSDKInstance()
                : new CmlWeexInstance(driver.top()).getWXSDKInstance();
        WXComponent component = WXSDKEngine.createComponent(wx, tag,
                props.replace("{HOST}", System.getProperty("mall.host", "")), null);
        driver.events.add("component " + tag + " -> " + component.getClass().getSimpleName());
        driver.settle();
        return component;
    }

    /** Adds what the app sent towards the pages since the last call to the driver's events. */
    public void collect() {
        List<WXBridgeManager.Message> messages = WXBridgeManager.getInstance().getMessages();
        for (; messagesSeen < messages.size(); messagesSeen++) {
            driver.events.add("to page: " + messages.get(messagesSeen));
        }
    }
}
