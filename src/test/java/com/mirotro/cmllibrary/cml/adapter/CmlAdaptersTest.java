package com.mirotro.cmllibrary.cml.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.chameleon.sdk.CmlEnvironment;
import com.didi.chameleon.weex.CmlWeexInstance;
import com.mirotro.cmllibrary.cml.CmlPage;
import com.mirotro.cmllibrary.cml.CmlWeexViewActivity;
import com.mirotro.cmllibrary.cml.module.SerializableHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The navigator adapter opens pages from a URL; the image loader puts images into views. */
@RunWith(RobolectricTestRunner.class)
public class CmlAdaptersTest {
    private static final String PNG_1PX = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void navigatorOpensThePageScreenWithThePathAndAmpersandQuery() {
        CmlPage p = new CmlPage();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CmlEnvironment.getNavigatorAdapter().navigator(from, "/pages/goods/list?&categoryId=12&keyword=&");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CmlWeexViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/pages/goods/list", intent.getStringExtra("path"));
        HashMap<String, Object> query = ((SerializableHashMap) intent.getSerializableExtra("paramters")).getMap();
        assertEquals("12", query.get("categoryId"));
        assertEquals("", query.get("keyword"));
        assertEquals(2, query.size());

        // a query not starting with "&" is not read; a non-activity context opens nothing
        CmlEnvironment.getNavigatorAdapter().navigator(from, "/pages/goods/list?categoryId=12");
        assertTrue(((SerializableHashMap) shadowOf(from).getNextStartedActivity().getSerializableExtra("paramters")).getMap().isEmpty());
        CmlEnvironment.getNavigatorAdapter().navigator(p.app, "/pages/goods/list");
        assertNull(shadowOf(p.app).getNextStartedActivity());
    }

    @Test
    public void imageLoaderLoadsBase64AndRemoteImagesAndReportsFailures() throws Exception {
        CmlPage p = new CmlPage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CmlWeexInstance instance = new CmlWeexInstance(activity);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(okio.ByteString.decodeBase64(PNG_1PX)))
                .setHeader("Content-Type", "image/png"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        final List<Boolean> results = new CopyOnWriteArrayList<>();
        ImageView[] views = {new ImageView(activity), new ImageView(activity), new ImageView(activity)};
        for (ImageView view : views) {
            view.setLayoutParams(new ViewGroup.LayoutParams(16, 16));
        }
        String[] urls = {"data:image/png;base64," + PNG_1PX, server.url("/img/a.png").toString(), server.url("/img/gone.png").toString()};
        try {
            for (int i = 0; i < urls.length; i++) {
                CmlEnvironment.getImageLoaderAdapter().setImage(instance, urls[i], views[i], results::add);
                for (int t = 0; t < 100 && results.size() <= i; t++) {
                    p.d.waitFor(50);
                }
            }
        } finally {
            server.shutdown();
        }
        assertEquals(Arrays.asList(true, true, false), results);
        assertNotNull(views[0].getDrawable());
        assertNotNull(views[1].getDrawable());
        assertEquals("/img/a.png", server.takeRequest().getPath());
    }
}
