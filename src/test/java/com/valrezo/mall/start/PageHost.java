package com.valrezo.mall.start;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a JS page on the top screen does, through the Chameleon/Weex stand-in's entry points:
 * calls a native module method, creates a component from its tag; and what the app sent to the
 * pages (bridge messages) since the last look.
 */
public class PageHost {
    private final AppDriver driver;
    /**
     * The number of bridge messages already reported. If the list is cleared, nothing is reported
     * until it grows past this number again.
     */
    private int messagesSeen;
    /**
     * Holds the last component made per tag; a newer one with the same tag replaces it.
     */
    private final Map<String, WXComponent> made = new HashMap<>();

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
        // Without a page view, a new instance on the top activity is used, so module calls still
        // get one.
        return page != null ? page.getInstance() : new CmlWeexInstance(driver.top());
    }

    /** module.method called with JSON arguments ("{HOST}": the server); the callbacks it gets are reported as events. */
    public boolean js(final String moduleMethod, String json) {
        int dot = moduleMethod.indexOf('.');
        // Split at the first dot: "a.b.c" gives module "a" and method "b.c". A name without a dot
        // throws.
        final String module = moduleMethod.substring(0, dot);
        final String method = moduleMethod.substring(dot + 1);
        boolean called = CmlEngine.getInstance().callNative(instance(), module, method,
                served(json),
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
        // Settled so callbacks and screens the call causes are seen before returning.
        driver.settle();
        return called;
    }

    /** A component of the given tag on the top page, its props from JSON ("{HOST}": the server). */
    public WXComponent component(String tag, String props) {
        ICmlInstance instance = instance();
        WXSDKInstance wx = instance instanceof CmlWeexInstance ? ((CmlWeexInstance) instance).getWXSDKInstance()
                : new CmlWeexInstance(driver.top()).getWXSDKInstance();
        WXComponent component = WXSDKEngine.createComponent(wx, tag,
                served(props), null);
        made.put(tag, component);
        driver.events.add("component " + tag + " -> " + component.getClass().getSimpleName());
        driver.settle();
        return component;
    }

    private WXComponent made(String tag) {
        WXComponent c = made.get(tag);
        if (c == null) {
            throw new IllegalArgumentException("no " + tag + " made on a page");
        }
        return c;
    }

    /** The page calls a @JSMethod of the last component made with that tag (JSON array arguments). */
    public void invoke(String tag, String method, String args) {
        // Empty args call the method with no arguments.
        if (!made(tag).invoke(method, JSON.parseArray(args.isEmpty() ? "[]" : args))) {
            throw new IllegalArgumentException("no @JSMethod " + method + " in " + tag);
        }
        driver.settle();
    }

    /** The page gives that component new props. */
    public void props(String tag, String json) {
        made(tag).updateProperties(JSON.parseObject(json));
        driver.settle();
    }

    /** The page's style lays the component out at {"width":W,"height":H}. */
    public void style(String tag, String json) {
        JSONObject size = JSON.parseObject(json);
        made(tag).setLayoutSize(size.getFloatValue("width"), size.getFloatValue("height"));
        driver.waitFor(20);
    }

    /**
     * The WebView engine's part for the web view of that component: "load" fetches the URL the app
     * loaded (with its cookies), reports page started and finished, and answers the app's script
     * (an element's offsetHeight from the served page's style); "js name.method arg" is the page's
     * script calling a JavaScript interface the app added.
     */
    public void web(String tag, String[] a) throws Exception {
        // Uses the first WebView under the component's view; if there is none, this throws.
        WebView web = AppDriver.views(made(tag).getHostView(), WebView.class, new ArrayList<>()).get(0);
        ShadowWebView shadow = org.robolectric.Shadows.shadowOf(web);
        if ("js".equals(a[0])) {
            // Split at a dot or a space, into at most 3 parts. "app.post hello world" gives "app",
            // "post" and "hello world".
            String[] call = a[1].split("[.\\s]", 3);
            Object target = shadow.getJavascriptInterface(call[0]);
            // Every public method of that name that carries @JavascriptInterface is called, with
            // the argument or with null.
            for (Method m : target.getClass().getMethods()) {
                if (m.getName().equals(call[1]) && m.isAnnotationPresent(JavascriptInterface.class)) {
                    m.invoke(target, call.length > 2 ? call[2] : null);
                }
            }
            driver.settle();
            return;
        }
        String url = shadow.getLastLoadedUrl();
        // A real request to the served URL, so the server sees the page load.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // The app's cookies for that URL are sent, as a WebView would send them.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            http.setRequestProperty("Cookie", cookie);
        }
        String page;
        // A status of 400 or above is read from the error stream, which may be null; the page is
        // then empty.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        driver.events.add("web GET " + url + " Cookie: " + cookie + " -> " + http.getResponseCode());
        // The page events are reported in WebView order: started, then progress 100, then
        // finished.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        if (shadow.getWebChromeClient() != null) {
            shadow.getWebChromeClient().onProgressChanged(web, 100);
        }
        shadow.getWebViewClient().onPageFinished(web, url);
        driver.settle();
        // Only the last script the app evaluated is answered, and only when it waits for a result.
        String script = shadow.getLastEvaluatedJavascript();
        if (script != null && shadow.getLastEvaluatedJavascriptCallback() != null) {
            // The element's id comes from the script and its height from the inline style in the
            // page. For example, getElementById("box").offsetHeight against id="box"
            // style="height: 320px" gives "320"; with no match the answer is "null".
            Matcher m = Pattern.compile("getElementById\\(\"(\\w+)\"\\)\\.offsetHeight").matcher(script);
            Matcher h = Pattern.compile("id=\"" + (m.find() ? m.group(1) : "") + "\"[^>]*height:\\s*(\\d+)px").matcher(page);
            String answer = h.find() ? h.group(1) : "null";
            driver.events.add("web script " + script + " -> " + answer);
            shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
            driver.settle();
        }
    }

    /** The text with "{HOST}" as the served host. */
    private static String served(String text) {
        // Without mall.host set, "{HOST}" is removed.
        return text.replace("{HOST}", System.getProperty("mall.host", ""));
    }

    /** Adds what the app sent towards the pages since the last call to the driver's events. */
    public void collect() {
        List<WXBridgeManager.Message> messages = WXBridgeManager.getInstance().getMessages();
        for (; messagesSeen < messages.size(); messagesSeen++) {
            driver.events.add("to page: " + messages.get(messagesSeen));
        }
    }
}
