/*
 * Gives a WebView a common setup: a client that keeps http and https pages inside the view and
 * sends every other scheme to the system through an ACTION_VIEW intent, and settings that turn on
 * JavaScript and DOM storage and fit wide pages to the screen width.
 */
package com.mirotro.cmllibrary.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 作用：WebView 的通用设置
 */
public class WebViewUtils {

    /**
     * http(s) 页面在本 WebView 中打开，其它协议（tel:、weixin: 等）交给系统
     */
    public static WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the page itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The view's context may not be an Activity, and starting an Activity from a
                    // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // 没有可处理该协议的应用
                }
                // True is returned even when no app handled the scheme, so the WebView never tries
                // to load a tel: or similar link itself.
                return true;
            }
        };
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void getSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode zooms out pages wider than the screen so they
        // fit its width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Compatibility mode lets an https page load some http sub-resources, following WebView's
        // own rules.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
