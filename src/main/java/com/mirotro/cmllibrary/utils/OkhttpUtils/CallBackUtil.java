/*
 * Base callback for OkhttpUtil that splits each outcome across two threads. onParseResponse runs
 * on the OkHttp worker thread while the Response is still open, and only its result, errors and
 * progress are posted through one main-looper Handler. Subclasses supply the parse step:
 * CallBackString reads the body as text, and CallBackFile streams it to disk while posting
 * progress.
 */
package com.mirotro.cmllibrary.utils.OkhttpUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 作用：OkhttpUtil 的回调；结果、失败和进度都在主线程回调
 */
public abstract class CallBackUtil<T> {

    /**
     * Shared by every callback instance; posting through it is what moves onResponse, onFailure
     * and onProgress onto the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 下载进度
     *
     * @param progress      百分比 0-100
     * @param total         已接收字节数
     * @param contentLength 总字节数
     */
    public void onProgress(float progress, long total, long contentLength) {
    }

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * 在请求线程把响应解析为结果
     */
    protected abstract T onParseResponse(Call call, Response response) throws IOException;

    /**
     * Package-private, so only OkhttpUtil starts the delivery path; the Call may be null when a
     * URL is rejected before any request is made.
     */
    void onError(final Call call, final Exception e) {
        MAIN_HANDLER.post(() -> onFailure(call, e));
    }

    /**
     * Parsing must finish here, before OkhttpUtil closes the response. An IOException from parsing
     * reaches the caller, and OkhttpUtil turns it into onError.
     */
    void onSuccess(Call call, Response response) throws IOException {
        final T result = onParseResponse(call, response);
        MAIN_HANDLER.post(() -> onResponse(result));
    }

    void postProgress(final float progress, final long total, final long contentLength) {
        MAIN_HANDLER.post(() -> onProgress(progress, total, contentLength));
    }

    /**
     * 返回字符串
     */
    public abstract static class CallBackString extends CallBackUtil<String> {
        @Override
        protected String onParseResponse(Call call, Response response) throws IOException {
            // Reads the whole body into memory as one String, decoded with the charset given by
            // the response headers.
            return response.body().string();
        }
    }

    /**
     * 下载文件，保存到 destFileDir/destFileName
     */
    public abstract static class CallBackFile extends CallBackUtil<File> {

        private final String mDestFileDir;
        private final String mDestFileName;

        public CallBackFile(String destFileDir, String destFileName) {
            mDestFileDir = destFileDir;
            mDestFileName = destFileName;
        }

        @Override
        protected File onParseResponse(Call call, Response response) throws IOException {
            ResponseBody body = response.body();
            // contentLength is -1 when the server does not report a length, and then no progress
            // is posted.
            long contentLength = body.contentLength();
            File dir = new File(mDestFileDir);
            // Creates any missing parent directories; failure becomes an IOException, which is
            // delivered as onFailure.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, mDestFileName);
            byte[] buf = new byte[8192];
            long sum = 0;
            // Both streams are closed even on error. An existing file with the same name is
            // overwritten, and a failed download can leave a partial file.
            try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    if (contentLength > 0) {
                        // One main-thread post per read of up to 8192 bytes: 4096 of 16384 bytes
                        // posts 25.0. The middle argument is bytes received so far.
                        postProgress(sum * 100f / contentLength, sum, contentLength);
                    }
                }
                fos.flush();
            }
            return file;
        }
    }
}
