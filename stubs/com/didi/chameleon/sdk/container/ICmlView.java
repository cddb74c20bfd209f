// Stand-in for Didi Chameleon's ICmlView (not served for the JVM): a page container view as the
// app drives it (render, lifecycle, results, calls into the page's JS).
package com.didi.chameleon.sdk.container;

import android.content.Intent;

import com.didi.chameleon.sdk.ICmlActivityInstance;
import com.didi.chameleon.sdk.module.CmlCallback;

import java.util.Map;

public interface ICmlView {
    ICmlActivityInstance getInstance();

    void render(String url, Map<String, Object> options);

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

    boolean onBackPressed();

    void onResult(int requestCode, int resultCode, Intent data);

    /** Calls method of the page's JS module with args (JSON text); callback gets the JS answer. */
    void invokeJsMethod(String module, String method, String args, CmlCallback callback);
}
