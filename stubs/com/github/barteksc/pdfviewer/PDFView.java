// Stand-in for PDFView (com.github.barteksc.pdfviewer, android-pdf-viewer), which is not served
// and renders through native code: fromUrl(...).loadFromUrl() fetches the file over HTTP and shows
// it as a plain view, a text line naming the document, its page count and the page opened, or the
// error. Loading and errors are also logged. No page is rendered.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends FrameLayout {
    private static final String TAG = "PDFView";
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final TextView statusView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loadId;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        statusView = new TextView(context);
        statusView.setTextColor(Color.BLACK);
        statusView.setGravity(Gravity.CENTER);
        addView(statusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public Configurator fromUrl(String url) {
        return new Configurator(url);
    }

    public class Configurator {
        private final String url;
        private int defaultPage;

        private Configurator(String url) {
            this.url = url;
        }

        /**
         * The page number is zero-based and only changes which page the status text names;
         * android-pdf-viewer instead opens the document at that page.
         */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * This setting and the two below it are ignored in this stub. android-pdf-viewer applies
         * them: double-tap zoom, horizontal page scrolling and swipe paging.
         */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        /** Fetches the document on a worker thread and shows the outcome on the main thread. */
        public void loadFromUrl() {
            final int id = ++loadId;
            final String source = url;
            final int page = defaultPage;
            statusView.setText("Loading " + source);
            Log.i(TAG, "loading " + source);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String text;
                    try {
                        byte[] data = fetch(source);
                        String content = new String(data, StandardCharsets.ISO_8859_1);
                        if (!content.startsWith("%PDF-")) {
                            throw new IOException("not a PDF document");
                        }
                        int pages = 0;
                        Matcher matcher = PAGE.matcher(content);
                        while (matcher.find()) {
                            pages++;
                        }
                        String name = Uri.parse(source).getLastPathSegment();
                        text = name + ": " + pages + " pages, " + data.length + " bytes, page "
                                + (Math.min(page, Math.max(pages - 1, 0)) + 1);
                        Log.i(TAG, "loaded " + text);
                    } catch (Exception e) {
                        text = "Load error: " + e.getMessage();
                        Log.e(TAG, "load error for " + source, e);
                    }
                    final String shown = text;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (id == loadId) {
                                statusView.setText(shown);
                            }
                        }
                    });
                }
            }, "PDFView-load").start();
        }
    }

    private static byte[] fetch(String source) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
