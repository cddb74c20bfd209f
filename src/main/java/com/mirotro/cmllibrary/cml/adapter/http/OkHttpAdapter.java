/*
 * Serves GET requests for the Chameleon SDK using OkHttp. requestGet checks the url, copies the
 * headers onto the request and enqueues the call, which OkHttp runs on its own threads. Each
 * result branch, including a bad url, posts the callback through mMainHandler. Failures that have
 * no HTTP status are reported with code -1.
 */
package com.mirotro.cmllibrary.cml.adapter.http;

import android.os.Handler;
import android.os.Looper;

import com.mirotro.cmllibrary.cml.adapter.http.utils.Assert;
import com.didi.chameleon.sdk.adapter.http.ICmlHttpAdapter;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 页面的 HTTP 请求（如加载页面包）走 okhttp，结果在主线程回调。
 */
public class OkHttpAdapter implements ICmlHttpAdapter {

    /**
     * One shared client for all instances, so connections and threads are reused. Per-call timeout
     * clients are derived from it with newBuilder, which shares those resources.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param timeOut 超时（毫秒），不大于 0 时用默认超时
     */
    @Override
    public void requestGet(String url, Map<String, String> headers, int timeOut, final HttpCallback callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            // Even this immediate failure is posted rather than called directly, so the callback
            // never runs inside requestGet itself.
            mMainHandler.post(() -> callback.onFailed(-1, "bad url: " + url));
            return;
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).get();
        if (Assert.checkNull(headers)) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // Example: a timeOut of 5000 gives a client whose whole call, from connecting through
        // reading the body, must finish within 5 seconds. A value of 0 or below reuses CLIENT
        // unchanged.
        OkHttpClient client = timeOut > 0
                ? CLIENT.newBuilder().callTimeout(timeOut, TimeUnit.MILLISECONDS).build()
                : CLIENT;
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> callback.onFailed(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final int code = response.code();
                    // The body is read on the OkHttp thread before posting, so the main thread
                    // never blocks on network input. For unsuccessful responses it is read but
                    // only the status message is passed on.
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        mMainHandler.post(() -> callback.onSuccess(body));
                    } else {
                        mMainHandler.post(() -> callback.onFailed(code, response.message()));
                    }
                } catch (IOException e) {
                    mMainHandler.post(() -> callback.onFailed(-1, e.getMessage()));
                } finally {
                    // Closing in finally releases the connection whether reading the body
                    // succeeded or threw.
                    response.close();
                }
            }
        });
    }
}
