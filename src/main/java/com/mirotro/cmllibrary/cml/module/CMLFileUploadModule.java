/*
 * A Chameleon module, alias fileupload, that posts local files as one multipart form to a URL with
 * OkHttp and reports back through a single CmlCallback. uploadImage and uploadVideo differ only in
 * the type code they pass to upload, which picks the MIME type of every file part. Each file part
 * is a body from createCustomRequestBody, whose writeTo streams the file and sends progress
 * messages with code 3, the percentage and the file's index. When the request finishes, the
 * callback receives code 0 with the parsed JSON, or onError with code 1.
 */
package com.mirotro.cmllibrary.cml.module;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * OkHttp 实现上传文件及进度情况的百分比计算
 */
@CmlModule(alias = "fileupload")
public class CMLFileUploadModule {
    private static final String TAG = "CMLFileUploadModule";

    @CmlMethod(alias = "uploadImage")
    public void uploadImage(ICmlInstance cmlInstance,
                            @CmlParam(name = "url")
                                    String url,
                            @CmlParam(name = "imageDataArray")
                                    List<String> imageDataArray,
                            @CmlParam(name = "moreImagePaths")
                                    List<String> moreImagePaths,
                            @CmlParam(name = "fileData")
                                    String fileData,
                            @CmlParam(name = "name")
                                    String name,
                            @CmlParam(name = "formData")
                                    HashMap<String, Object> formData,
                            final CmlCallback cmlCallback) {
        upload(cmlInstance, 0, url, imageDataArray, moreImagePaths, fileData, name, formData, cmlCallback);
    }


    @CmlMethod(alias = "uploadVideo")
    public void uploadVideo(ICmlInstance cmlInstance,
                            @CmlParam(name = "url")
                                    String url,
                            @CmlParam(name = "imageDataArray")
                                    List<String> imageDataArray,
                            @CmlParam(name = "moreImagePaths")
                                    List<String> moreImagePaths,
                            @CmlParam(name = "fileData")
                                    String fileData,
                            @CmlParam(name = "name")
                                    String name,
                            @CmlParam(name = "formData")
                                    HashMap<String, Object> formData,
                            final CmlCallback cmlCallback) {
        upload(cmlInstance, 1, url, imageDataArray, moreImagePaths, fileData, name, formData, cmlCallback);

    }

    /**
     * Only the files in moreImagePaths are sent, and the method returns before the request
     * completes. The callback may receive many progress messages while the body is written, then
     * the response outcome on OkHttp's background thread.
     */
    public void upload(final ICmlInstance cmlInstance,
                       int fileType,
                       String url,
                       List<String> imageDataArray,
                       List<String> moreImagePaths,
                       String fileData,
                       String name,
                       HashMap<String, Object> formData,
                       final CmlCallback cmlCallback) {
        // An empty path list ends the call with error code 1, and no request is made.
        if (StringUtils.isEmptyCollection(moreImagePaths)) {
            if (cmlCallback != null) {
                cmlCallback.onError(1, "数据异常！");
            }
            return;
        }
        /**打印上传的图片集合数据*/
        Log.i(TAG, moreImagePaths.toString());
        // A new client is built for each call, so no connection pool or settings are shared
        // between uploads.
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        /**同时上传多个文件并设置其监听*/
        for (int i = 0; i < moreImagePaths.size(); i++) {
            // A final copy of the loop index, so each listener reports its own file's position in
            // the list.
            final int fileIndex = i;
            File file = new File(moreImagePaths.get(i));  // 图片地址
            builder.addFormDataPart(name, file.getName(), createCustomRequestBody(MediaType.parse(fileType == 0 ? "image/*" : "video/*"), file, new ProgressListener() {
                @Override
                public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                    // Integer division truncates the percentage. For a 10000-byte file, after the
                    // first 2048-byte chunk, remaining is 7952 and progress is 100 × 2048 / 10000
                    // = 20.
                    long progress = 100 * (totalBytes - remainingBytes) / totalBytes;
                    KLog.i("多图上传进度", progress + "%");
                    // A fresh map is built for each progress event. These calls come from the
                    // thread writing the request body, not the main thread.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("code", 3);
                    map.put("data", progress);
                    map.put("index", fileIndex);
                    if (cmlCallback != null) {
                        cmlCallback.onCallback(map);
                    }
                }
            }));
        }
        /**添加其他字段参数*/
        if (formData != null && formData.size() > 0) {
            for (Map.Entry<String, Object> entry : formData.entrySet()) {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Elapsed times are logged in whole seconds, because the millisecond difference is
        // integer-divided by 1000.
        final long start = System.currentTimeMillis();
        KLog.i("多图上传开始", start);
        // enqueue runs the request asynchronously, so onFailure and onResponse run on an OkHttp
        // background thread.
        okHttpClient.newCall(new Request.Builder()
                .post(builder.build())
                .url(url)
                .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        long end = System.currentTimeMillis();
                        KLog.i("多图上传结束-失败", end);
                        KLog.i("多图上传总耗时-失败", (end - start) / 1000);
                        KLog.i("多图上传返回值-失败", e.getMessage());
                        Log.i(TAG, e.getMessage());
                        if (cmlCallback != null) {
                            cmlCallback.onError(1, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        long end = System.currentTimeMillis();
                        KLog.i("多图上传结束-成功", end);
                        KLog.i("多图上传总耗时-成功", (end - start) / 1000);
                        KLog.i("多图上传返回码", response.code());
                        // The body can be read only once, so it is read into a string that serves
                        // both the log and the parse.
                        String json = response.body().string();
                        KLog.json("多图上传返回值", json);
                        // Only status 200 counts as success. Any other code, including other 2xx
                        // codes, reports "上传失败".
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            // The cast requires the response to be a JSON object at the top level.
                            JSONObject result = (JSONObject) JSON.parse(json);
                            // The comparison is with the string "0", so a numeric 0 in return_code
                            // does not match and goes to the error branch.
                            if ("0".equals(result.get("return_code"))) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("code", 0);
                                map.put("data", result);
                                if (cmlCallback != null) {
                                    cmlCallback.onCallback(map);
                                }

                            } else {
                                if (cmlCallback != null) {
                                    // The server's message field becomes the error text.
                                    cmlCallback.onError(1, result.get("message").toString());
                                }
                            }
                        } else {
                            if (cmlCallback != null) {
                                cmlCallback.onError(1, "上传失败");
                            }
                        }
                    }
                });
    }

    /**
     * Receives the file's total length, the bytes still to send after the latest chunk, and
     * whether that count has reached zero.
     */
    interface ProgressListener {
        void onProgress(long totalBytes, long remainingBytes, boolean done);
    }

    /**
     * Builds a body that streams the file in chunks and reports progress after each chunk.
     * contentLength reports the file's current length, so the request carries a Content-Length.
     */
    public static RequestBody createCustomRequestBody(final MediaType contentType, final File file, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // try-with-resources closes the file source on both success and failure. The catch
                // prints the exception and rethrows it, so OkHttp still sees the failure.
                try (Source source = Okio.source(file)) {
                    long bufferSize = 2048;
                    Buffer buffer = new Buffer();
                    // remaining starts at the full length and drops by each chunk read. Arguments
                    // are evaluated left to right, so the done flag sees the decremented value.
                    // For a 5000-byte file, chunks of 2048, 2048 and 904 leave 2952, 904 and 0,
                    // and done is true only on the third.
                    Long remaining = contentLength();
                    for (long readCount; (readCount = source.read(buffer, bufferSize)) != -1; ) {
                        sink.write(buffer, readCount);
                        if (listener != null) {
                            listener.onProgress(contentLength(), remaining -= readCount, remaining == 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        };
    }

}
