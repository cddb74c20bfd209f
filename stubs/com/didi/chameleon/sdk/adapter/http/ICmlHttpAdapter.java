// Stand-in for Didi Chameleon's ICmlHttpAdapter (not served for the JVM): the app's HTTP client,
// used by the host to load a page's bundle.
package com.didi.chameleon.sdk.adapter.http;

import java.util.Map;

public interface ICmlHttpAdapter {
    void requestGet(String url, Map<String, String> headers, int timeOut, HttpCallback callback);

    interface HttpCallback {
        void onSuccess(String body);

        void onFailed(int code, String message);
    }
}
