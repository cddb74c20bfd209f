/*
 * Tests two adapters the host installs: the navigator adapter behind cml.openPage and the image
 * loader behind the image component. The first test opens a page and asks it to open another page
 * with a query. It then calls the navigator adapter directly, once with an activity and once with
 * the application. The second test creates three image components in turn: one from a data URL,
 * one from a served image and one from a 404. After each it waits until that image's load event is
 * sent, then checks the events in order and the drawables that were set.
 */
package com.mirotro.cmllibrary.cml.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.didi.chameleon.sdk.CmlEnvironment;
import com.mirotro.cmllibrary.cml.CmlPage;
import com.mirotro.cmllibrary.cml.module.SerializableHashMap;

import org.apache.weex.ui.component.WXComponent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** cml.openPage opens pages through the navigator adapter; the image component loads through the image loader. */
@RunWith(RobolectricTestRunner.class)
public class CmlAdaptersTest {
    /**
     * Base64 text used in two ways: inline in a data:image/png URL, and decoded with okio as the
     * body the server sends as image/png.
     */
    private static final String PNG_1PX = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void openPageOpensThePageScreenWithThePathAndAmpersandQuery() {
        CmlPage p = new CmlPage();
        Activity from = p.open("/pages/index/index", null);
        // A query after ? is read only when it starts with &, so ?&categoryId=12&keyword=tea gives
        // a two-entry map with string values 12 and tea.
        p.call("cml", "openPage", "{\"url\":\"/pages/goods/list?&categoryId=12&keyword=tea\"}");
        assertEquals("/pages/goods/list", p.page().getPath());
        // The query travels in the started intent as a SerializableHashMap extra named paramters.
        HashMap<String, Object> query = ((SerializableHashMap) p.page().getIntent().getSerializableExtra("paramters")).getMap();
        assertEquals("12", query.get("categoryId"));
        assertEquals("tea", query.get("keyword"));
        assertEquals(2, query.size());

        // a query not starting with "&" is not read; a non-activity context opens nothing
        CmlEnvironment.getNavigatorAdapter().navigator(from, "/pages/goods/list?categoryId=12");
        assertTrue(((SerializableHashMap) shadowOf(from).getNextStartedActivity().getSerializableExtra("paramters")).getMap().isEmpty());
        CmlEnvironment.getNavigatorAdapter().navigator(p.app, "/pages/goods/list");
        assertNull(shadowOf(p.app).getNextStartedActivity());
    }

    @Test
    public void imageComponentLoadsBase64AndServedImagesAndReportsFailures() throws Exception {
        CmlPage p = new CmlPage();
        p.open("/pages/goods/detail", null);
        MockWebServer server = new MockWebServer();
        // The server answers in queue order: the image bytes for a.png, then 404 for gone.png. The
        // data URL makes no request.
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(okio.ByteString.decodeBase64(PNG_1PX)))
                .setHeader("Content-Type", "image/png"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        List<WXComponent> images = new ArrayList<>();
        String[] urls = {"data:image/png;base64," + PNG_1PX, server.url("/img/a.png").toString(), server.url("/img/gone.png").toString()};
        try {
            for (int i = 0; i < urls.length; i++) {
                images.add(p.create("image", "{\"src\":\"" + urls[i] + "\"}"));
                // Waits until the event count passes i, so each image has sent its own load event
                // before the next is created and the events stay in the order of urls. It gives up
                // after 100 polls of 50 ms.
                for (int t = 0; t < 100 && p.sent("fireEvent").size() <= i; t++) {
                    p.d.waitFor(50);
                }
            }
        } finally {
            server.shutdown();
        }
        List<String> loads = new ArrayList<>();
        for (String load : p.sent("fireEvent")) {
            // Keeps the text from .load onwards, dropping the part before it, which differs for
            // each image.
            loads.add(load.substring(load.indexOf(".load")));
        }
        assertEquals(Arrays.asList(".load {success=true}", ".load {success=true}", ".load {success=false}"), loads);
        // A drawable is expected only for the two successful loads.
        assertNotNull(((ImageView) images.get(0).getHostView()).getDrawable());
        assertNotNull(((ImageView) images.get(1).getHostView()).getDrawable());
        // The recorded requests are still read after shutdown. The first one is the served image,
        // which confirms that the data URL made no request.
        assertEquals("/img/a.png", server.takeRequest().getPath());
    }
}
