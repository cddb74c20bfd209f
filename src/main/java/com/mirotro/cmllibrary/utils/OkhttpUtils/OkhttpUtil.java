/*
 * Static HTTP helpers over one lazily built OkHttpClient. Each method builds a Request and passes
 * it to enqueue, which runs it asynchronously. A success is handed to CallBackUtil.onSuccess to
 * parse on the worker thread, and non-2xx codes, I/O failures and bad URLs all reach onError,
 * which posts onFailure to the main thread. The response is closed after parsing in every case.
 */
package com.mirotro.cmllibrary.utils.OkhttpUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 作用：okhttp 请求工具（表单 POST、带参数 GET、文件下载）
 */
public class OkhttpUtil {

    private static OkHttpClient sClient;

    /**
     * synchronized so concurrent first calls share one client and its connection pool. The
     * timeouts are 15 s to connect and 30 s for each read and write.
     */
    static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * 表单 POST
     */
    public static void okHttpPost(String url, Map<String, String> paramsMap, CallBackUtil callBack) {
        // Fields are added in the map's iteration order; a null map sends an empty form body.
        FormBody.Builder form = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        // parse returns null for malformed or non-http(s) URLs. The error is reported with a null
        // Call and no request is sent.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(null, new IllegalArgumentException("bad url: " + url));
            return;
        }
        enqueue(new Request.Builder().url(httpUrl).post(form.build()).build(), callBack);
    }

    /**
     * GET，参数拼在 url 的 query 上
     */
    public static void okHttpGet(String url, Map<String, String> paramsMap, CallBackUtil callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError(null, new IllegalArgumentException("bad url: " + url));
            return;
        }
        // addQueryParameter encodes each pair and appends it after any query already in the URL,
        // so a key present in both appears twice.
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    /**
     * 下载文件，进度与结果由 callBack 回调
     */
    public static void okHttpDownloadFile(String url, CallBackUtil.CallBackFile callBack) {
        // A download is a plain GET with no parameters; CallBackFile's parse step writes the body
        // to disk.
        okHttpGet(url, null, callBack);
    }

    private static void enqueue(Request request, final CallBackUtil callBack) {
        // enqueue returns at once, and both Callback methods run on OkHttp's dispatcher threads,
        // not the caller's.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only 2xx responses are parsed. A 404, for example, becomes an IOException
                    // with text such as HTTP 404 Not Found, and the body is not read.
                    if (response.isSuccessful()) {
                        callBack.onSuccess(call, response);
                    } else {
                        callBack.onError(call, new IOException("HTTP " + response.code() + " " + response.message()));
                    }
                } catch (IOException e) {
                    // I/O errors thrown while parsing, such as a dropped stream mid-download, are
                    // reported the same way as network failures.
                    callBack.onError(call, e);
                } finally {
                    // Closing here frees the connection whatever the outcome; this is why
                    // onParseResponse must read everything it needs before returning.
                    response.close();
                }
            }
        });
    }
}
