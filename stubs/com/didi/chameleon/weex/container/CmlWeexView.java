// Stand-in for Didi Chameleon's CmlWeexView (not served for the JVM), the view that shows a JS
// page. No JavaScript runs: render(url, options) loads a remote page's bundle through the app's
// HTTP adapter (a local page needs none), then shows a plain TextView with the page URL and its
// options and calls onRenderSuccess; when the bundle cannot be loaded it logs the error, tells
// the degrade adapter and keeps a "renderError" message. Components created on the page
// (WXSDKEngine.createComponent with getInstance().getWXSDKInstance()) are added below the text.
// Lifecycle calls and activity results go to the page's components; invokeJsMethod calls are kept
// in the WXBridgeManager message list.
package com.didi.chameleon.weex.container;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.chameleon.sdk.CmlEnvironment;
import com.didi.chameleon.sdk.adapter.ICmlDegradeAdapter;
import com.didi.chameleon.sdk.adapter.http.ICmlHttpAdapter;
import com.didi.chameleon.sdk.container.ICmlView;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.utils.CmlLogUtil;
import com.didi.chameleon.sdk.utils.Util;
import com.didi.chameleon.weex.CmlWeexInstance;

import org.apache.weex.bridge.WXBridgeManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CmlWeexView extends FrameLayout implements ICmlView {
    private static final String TAG = "CmlWeexView";
    private static final int BUNDLE_TIMEOUT_MS = 10000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CmlWeexInstance instance;
    private TextView pageView;
    private String url;
    private Map<String, Object> options = new HashMap<>();
    private int renderCount;

    public CmlWeexView(Context context) {
        super(context);
        init(context);
    }

    public CmlWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CmlWeexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        instance = new CmlWeexInstance(context, this);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        pageView = new TextView(context);
        root.addView(pageView);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        instance.getWXSDKInstance().setRootView(root);
    }

    /** The host told when the page is replaced by an H5 view; no H5 fallback is made here. */
    public interface IDegradeToH5 {
        void setView(ICmlView view);
    }

    /** Accepted and not used, as the page is never replaced by an H5 view. */
    public void setDegradeToH5(IDegradeToH5 degradeToH5) {
    }

    @Override
    public CmlWeexInstance getInstance() {
        return instance;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    @Override
    public void render(String url, Map<String, Object> options) {
        this.url = url;
        this.options = options == null ? new HashMap<String, Object>() : new HashMap<>(options);
        final int render = ++renderCount;
        String bundle = Util.parseCmlUrl(url);
        ICmlHttpAdapter http = CmlEnvironment.getHttpAdapter();
        if (bundle == null) {
            onRenderError("no page bundle in " + url);
        } else if (http != null && (bundle.startsWith("http://") || bundle.startsWith("https://"))) {
            http.requestGet(bundle, new HashMap<String, String>(), BUNDLE_TIMEOUT_MS, new ICmlHttpAdapter.HttpCallback() {
                @Override
                public void onSuccess(String body) {
                    mainHandler.post(() -> {
                        if (render == renderCount) {
                            showPage();
                        }
                    });
                }

                @Override
                public void onFailed(int code, String message) {
                    mainHandler.post(() -> {
                        if (render == renderCount) {
                            onRenderError("bundle " + code + " " + message);
                        }
                    });
                }
            });
        } else {
            showPage();
        }
    }

    private void showPage() {
        StringBuilder text = new StringBuilder(url);
        for (Map.Entry<String, Object> option : new TreeMap<>(options).entrySet()) {
            text.append('\n').append(option.getKey()).append('=').append(option.getValue());
        }
        pageView.setText(text);
        WXBridgeManager.getInstance().record("render", instance.getInstanceId(), url, null, options);
        onRenderSuccess();
    }

    public void onRenderSuccess() {
    }

    private void onRenderError(String message) {
        CmlLogUtil.e(TAG, "render failed: " + url + ": " + message);
        WXBridgeManager.getInstance().record("renderError", instance.getInstanceId(), url, null, message);
        ICmlDegradeAdapter degradeAdapter = CmlEnvironment.getDegradeAdapter();
        if (degradeAdapter != null) {
            degradeAdapter.degradeActivity(getContext(), url, options);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        instance.getWXSDKInstance().onActivityResume();
    }

    @Override
    public void onPause() {
        instance.getWXSDKInstance().onActivityPause();
    }

    @Override
    public void onDestroy() {
        instance.getWXSDKInstance().onActivityDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return instance.getWXSDKInstance().onBackPressed();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        instance.getWXSDKInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void invokeJsMethod(String module, String method, String args, CmlCallback callback) {
        WXBridgeManager.getInstance().record("invokeJs", instance.getInstanceId(), module, method, args);
    }
}
