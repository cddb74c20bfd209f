/*
 * Shows a web page in a WebView under a title bar. Content comes either from a given URL loaded
 * directly or, when a nonzero type is passed, from the application's loadHtml, which gets the
 * WebView, content id, type and a loading popup. The two static starters put extras into an
 * Intent, and onViewCreated reads them, builds the views and picks the loading path. Back presses
 * walk back through WebView history before the activity closes.
 */
package com.mirotro.cmllibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.base.BaseActivity;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.WebViewUtils;
import com.mirotro.cmllibrary.view.TitleBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

/**
 * 公共详情webview页面
 */
public class WebActivity extends BaseActivity {

    public static final String TITLE = "title";

    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String CONTENT_UUID = "contentUuid";
    private String mUrl;
    private String mContentUuid;
    private int mType;
    private String mTitle;
    private TitleBar titleBarWeb;
    private WebView mWebView;
    private BasePopupView mPopupView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * URL mode: no TYPE extra is set, so mType reads back as 0 and onViewCreated calls loadUrl.
     */
    public static void startActionActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    /**
     * Content mode: a nonzero type sends loading through loadHtml with the content id, and no URL
     * extra is set.
     */
    public static void startActionActivity(Context context, String title, String contentUuid, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(TYPE, type);
        intent.putExtra(CONTENT_UUID, contentUuid);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated(Bundle bundle) {
        // Extras must be read before initView, which sets the title from mTitle, and initView must
        // run before the branch, which uses mWebView and mPopupView.
        getIntentData();
        initView();
        if (mType != 0) {
            BaseApplication.getApplication().loadHtml(mWebView, mContentUuid,
                    mType, mPopupView);
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    private void getIntentData() {
        mTitle = getIntent().getStringExtra(TITLE);
        mUrl = getIntent().getStringExtra(URL);
        // A missing TYPE extra gives 0, which selects URL mode.
        mType = getIntent().getIntExtra(TYPE, 0);
        mContentUuid = getIntent().getStringExtra(CONTENT_UUID);
    }

    private void initView() {
        titleBarWeb = findViewById(R.id.title_bar_web);
        mWebView = findViewById(R.id.fl_web);
        titleBarWeb.setTitle(mTitle);
        // The top margin is the status bar height passed through px2dp, so the title bar sits
        // below the status bar.
        AppUtils.setMargins(titleBarWeb, mActivity, 0, AppUtils.px2dp(mActivity, AppUtils.getStatusBarHeight(mActivity)), 0, 0);
        mWebView.setWebViewClient(WebViewUtils.getWebViewClient());
        WebViewUtils.getSetting(mWebView);
        // The loading popup is only built here and handed to loadHtml in content mode; this
        // activity never shows it itself.
        mPopupView = new XPopup.Builder(mActivity)
                .asLoading("正在加载中");
    }

    @Override
    public void onBackPressed() {
        // Back first pops WebView history and only closes the activity when there is no earlier
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
