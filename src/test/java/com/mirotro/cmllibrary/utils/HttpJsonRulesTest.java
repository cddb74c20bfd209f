package com.mirotro.cmllibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mirotro.cmllibrary.utils.OkhttpUtils.CallBackUtil;
import com.mirotro.cmllibrary.utils.OkhttpUtils.OkhttpUtil;
import com.valrezo.mall.model.AdModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** OkhttpUtil (ad refresh, WeChat token, update download) and JsonUtils (cached ad, page data). */
@RunWith(RobolectricTestRunner.class)
public class HttpJsonRulesTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static String thread() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
    }

    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 200 && answers.size() < n; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private final CallBackUtil.CallBackString text = new CallBackUtil.CallBackString() {
        @Override
        public void onFailure(Call call, Exception e) {
            answers.add(thread() + " failed " + e.getMessage());
        }

        @Override
        public void onResponse(String response) {
            answers.add(thread() + " " + response);
        }
    };

    @Test
    public void formPostQueryGetAndHttpErrors() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"return_code\":\"0\"}"));
        server.enqueue(new MockResponse().setBody("{\"openid\":\"o1\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start(InetAddress.getByName("127.0.0.1"), 0);

        OkhttpUtil.okHttpPost(server.url("/api/app/appCall?").toString(),
                Collections.singletonMap("jsonParam", "{\"opeType\":\"getIndexBrand\"}"), text);
        await(1);
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertTrue(post.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("jsonParam=%7B%22opeType%22%3A%22getIndexBrand%22%7D", post.getBody().readUtf8());

        Map<String, String> query = new HashMap<>();
        query.put("code", "a b&c");
        OkhttpUtil.okHttpGet(server.url("/sns/oauth2/access_token").toString(), query, text);
        await(2);
        assertEquals("a b&c", server.takeRequest().getRequestUrl().queryParameter("code"));

        OkhttpUtil.okHttpGet(server.url("/gone").toString(), null, text);
        await(3);
        assertEquals(Arrays.asList("main {\"return_code\":\"0\"}", "main {\"openid\":\"o1\"}",
                "main failed HTTP 500 Server Error"), answers);
    }

    @Test
    public void downloadSavesTheFileWithProgressUpTo100() throws Exception {
        byte[] apk = new byte[50000];
        apk[49999] = 7;
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apk");
        final List<Float> progress = new CopyOnWriteArrayList<>();
        OkhttpUtil.okHttpDownloadFile(server.url("/mall_2.0.apk").toString(), new CallBackUtil.CallBackFile(dir.getPath(), "mall_2.0.apk") {
            @Override
            public void onProgress(float p, long total, long contentLength) {
                progress.add(p);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                answers.add("failed " + e);
            }

            @Override
            public void onResponse(File response) {
                answers.add(thread() + " " + response.getName() + " " + response.length());
            }
        });
        await(1);
        assertEquals(Collections.singletonList("main mall_2.0.apk 50000"), answers);
        assertEquals(100f, progress.get(progress.size() - 1), 0f);
        assertTrue(progress.get(0) < 100f);
    }

    @Test
    public void jsonRules() {
        AdModel ad = JsonUtils.fromJson("{\"imagePrefix\":\"http://h/img/\",\"bannerList\":[{\"imageUrl\":\"http://h/img/a.png\"}]}", AdModel.class);
        assertEquals("http://h/img/a.png", ad.getBannerList().get(0).getImageUrl());
        // a cached answer that is no JSON object (e.g. an error page) gives no model
        assertNull(JsonUtils.fromJson("<html>502</html>", AdModel.class));
        assertNull(JsonUtils.fromJson(null, AdModel.class));
        assertNull(JsonUtils.parseArray("{\"title\":[]}", AdModel.class));
        assertEquals(2, JsonUtils.parseArray("[{},{}]", AdModel.class).size());
        assertEquals("{\"k\":[1,2]}", JsonUtils.toJson(Collections.singletonMap("k", Arrays.asList(1, 2))));
    }
}
