/*
 * Hosts an Android WebView as a Weex component, inflated together with a root layout that takes
 * the background colour. The "content" property loads an http(s) URL or raw HTML. For a URL, it
 * may first set a cookie taken from the cookieKey and cookieValue query parameters. Page activity
 * flows back to script as events: "urlInterceptEvent" when a starting URL matches the intercept
 * list, "getContentHeight" after each finished page, and "publicEvent" when page script calls
 * interfaceToApp.publicEvent. The static lastWebView follows the newest component's web view and
 * is cleared when that component is destroyed.
 */
package com.mirotro.cmllibrary.cml.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.cml.component.richtext.utils.CmlToPxUtils;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.mirotro.cmllibrary.utils.ToastUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * weex 网页标签
 */
public class WeexWebView extends WXComponent<ViewGroup> {

    /**
     * The web view of the component made last, for publicMethod.webViewNavBack.
     */
    public static WebView lastWebView;

    private WebView webView;

    /**
     * Only pages with an element whose id is "content" yield a height. refreshHeight ignores empty
     * results.
     */
    public static final String CONTENT_HEIGHT_SCRIPT = "document.getElementById(\"content\").offsetHeight;";

    private LinearLayout rootView;

    /**
     * The list starts empty rather than null, so containsListString can run before interceptUrls
     * is ever set.
     */
    private List<String> interceptUrlList = new ArrayList<>();

    public WeexWebView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexWebView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        View convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_weex_webview, null);
        // The same view goes into both the static and the instance field. A later component
        // overwrites the static but not this field.
        lastWebView = webView = convertView.findViewById(R.id.root_web_view);
        webView.setWebViewClient(new MyWebViewClient());
        initWebView();
        // rootView is what bgColor paints; the WebView itself keeps its own background.
        rootView = convertView.findViewById(R.id.root_linearlayout);
        return (ViewGroup) convertView;
    }

    /**
     * 获取高度
     */
    private void refreshHeight() {
        // The script result arrives as a string and must be an integer for Integer.parseInt. It is
        // scaled to pixels by dip2px and then divided by the Weex ratio. For example, if dip2px
        // gives 1440 and getRatio gives 2.0, the event carries newHeight 720.
        webView.post(() -> webView.evaluateJavascript("javascript:" + CONTENT_HEIGHT_SCRIPT, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (!StringUtils.isEmpty(value)) {
                    float height = CmlToPxUtils.dip2px(AppUtils.getApp(), Integer.parseInt(value))
                            / CmlToPxUtils.getRatio(AppUtils.getApp());
                    KLog.i("zzz", "measuredHeight=" + height);
                    Map<String, Object> params = new HashMap<>();
                    params.put("newHeight", height);
                    fireEvent("getContentHeight", params);
                }
            }
        }));
    }

    /**
     * 初始化 WebView
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        //隐藏原生的缩放控件
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);    //提高渲染的优先级
        webView.setHorizontalScrollBarEnabled(false); //水平不显示小方块
        webView.setVerticalScrollbarOverlay(false); //垂直不显示小方块
        // Remote debugging of the page is turned on only when the app is built with the debuggable
        // flag.
        webView.setWebContentsDebuggingEnabled(
                (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        //设置WebView的DownloadListener
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                KLog.i("onDownloadStart", "url=" + url);
                KLog.i("onDownloadStart", "userAgent=" + userAgent);
                KLog.i("onDownloadStart", "contentDisposition=" + contentDisposition);
                KLog.i("onDownloadStart", "mimetype=" + mimetype);
                KLog.i("onDownloadStart", "contentLength=" + contentLength);
                // A download link is not fetched in-app. Its URL is handed to a chooser of apps
                // that can view it, and a toast appears when no app resolves the intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    KLog.i("onDownloadStart", "componentName=" + intent.resolveActivity(getContext().getPackageManager()).getClassName());
                    getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                } else {
                    ToastUtil.showShort(getContext(), "请先安装一个浏览器");
                }
            }
        });
        // Page script reaches InterfaceEvent under the name interfaceToApp, for example
        // interfaceToApp.publicEvent("...").
        webView.addJavascriptInterface(new InterfaceEvent(getContext(), webView), "interfaceToApp");
        webView.setOnKeyListener((v, keyCode, event) -> {
            //点击返回键返回上一页面而不是推出浏览器
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
    }

    /**
     * 设置背景颜色
     */
    @WXComponentProp(name = "bgColor")
    public void setWebViewBackgroundColor(String bgColor) {
        // An empty value falls back to "#f5f5f5". A value without a leading '#' gets one, so
        // "ff0000" becomes "#ff0000" before parsing.
        if (StringUtils.isEmpty(bgColor)) {
            bgColor = "#f5f5f5";
        }
        if (!bgColor.startsWith("#")) {
            bgColor = "#" + bgColor;
        }
        rootView.setBackgroundColor(Color.parseColor(bgColor));
    }

    /**
     * 设置拦截的地址
     */
    @WXComponentProp(name = "interceptUrls")
    public void setInterceptListUrl(List<String> urls) {
        // A null or empty list leaves the previous list in place, so this property cannot clear
        // interception.
        if (urls == null || urls.size() <= 0) {
            return;
        }
        // The list is kept by reference, not copied.
        interceptUrlList = urls;
    }

    /**
     * 加载 url 或 html 文本
     */
    @WXComponentProp(name = "content")
    public void setContent(String content) {
        // For a URL ending in "?cookieKey=sid&cookieValue=abc", cookie sid=abc is set for the part
        // before the '?', and then the full URL is loaded. When either parameter is missing, the
        // URL loads without a cookie.
        if (StringUtils.isHttpOrHttpsUrl(content)) {
            Uri uri = Uri.parse(content);
            String cookieKey = uri.getQueryParameter("cookieKey");
            String cookieValue = uri.getQueryParameter("cookieValue");
            if (!StringUtils.isEmpty(cookieKey) && !StringUtils.isEmpty(cookieValue)) {
                synCookies(content.substring(0, content.indexOf("?")), cookieKey, cookieValue);
            }
            webView.loadUrl(content);
        } else {
            // Any string that is not an http(s) URL is rendered as HTML with no base URL.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /**
     * 将cookie同步到WebView
     *
     * @param url    WebView要加载的url
     * @param key    cookie 名称
     * @param value  cookie 值
     */
    public static void synCookies(String url, String key, String value) {
        // The cookie applies to the whole host, because its path is "/".
        String cookie = key + "=" + value + ";path=/";
        CookieSyncManager.createInstance(AppUtils.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        // On Lollipop and later, session cookies are removed and flushed. Older versions use the
        // deprecated sync path. Either way, existing session cookies are dropped before the new
        // cookie is set.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The static is cleared only if it still points to this view, so a newer component's
        // reference survives the destruction of an older one.
        if (lastWebView == webView) {
            lastWebView = null;
        }
        webView.destroy();
    }

    /**
     * 判断目标字符串里是否包含拦截列表中的某一字段
     */
    public boolean containsListString(String targetStr) {
        // Matching is by substring. An intercept entry "/logout" matches any URL that contains it,
        // query string included.
        if (StringUtils.isEmpty(interceptUrlList) || StringUtils.isEmpty(targetStr)) {
            return false;
        }
        for (String interceptUrl : interceptUrlList) {
            // Empty entries are skipped, because every string contains "" and would otherwise
            // match every URL.
            if (StringUtils.isEmpty(interceptUrl)) {
                continue;
            }
            if (targetStr.contains(interceptUrl)) {
                return true;
            }
        }
        return false;
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Holds the URL of the most recent onPageStarted, which shouldOverrideUrlLoading compares
         * against.
         */
        private String startUrl;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The event only reports the URL. The page still loads, and startUrl is updated
            // afterwards.
            if (containsListString(url)) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("url", url);
                fireEvent("urlInterceptEvent", param);
            }
            super.onPageStarted(view, url, favicon);
            startUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                try {
                    // An http(s) URL equal to startUrl is loaded explicitly here and reported as
                    // handled. Any other http(s) URL gets the default handling from super.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (startUrl != null && startUrl.equals(url)) {
                            view.loadUrl(url);
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    } else {
                        // Other schemes open in an external app. Clearing component and selector
                        // keeps the intent from targeting a specific component. Any failure, such
                        // as no matching app, is swallowed and still returns true, so the WebView
                        // never tries to load the scheme itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    return true;
                }
                return true;
            }
            // A null URL is left to the WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            // The cookie is read only to log whether one exists for the finished URL.
            String cookieStr = cookieManager.getCookie(url);
            // cookie 可能包含登录凭证，只记录是否存在
            KLog.i("onPageFinished cookie :", cookieStr != null ? "present" : "null");
            CookieSyncManager.getInstance().sync();
            // Height is re-measured after every finished page, including each page reached by
            // navigation.
            refreshHeight();
        }
    }

    /**
     * Methods marked with JavascriptInterface are callable from page script through the object
     * registered in initWebView.
     */
    public class InterfaceEvent {

        private WebView mWebView;
        private Context mContext;

        public InterfaceEvent(Context context, WebView webView) {
            this.mWebView = webView;
            this.mContext = context;
        }

        @JavascriptInterface
        public void publicEvent(String data) {
            final HashMap<String, Object> param = new HashMap<>();
            param.put("data", data);
            // JavaScript interface calls arrive on a WebView background thread, so the Weex event
            // is posted to the web view's thread before it fires.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    fireEvent("publicEvent", param);
                }
            });
        }
    }
}
