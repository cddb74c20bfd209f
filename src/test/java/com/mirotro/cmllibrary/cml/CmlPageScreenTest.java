/*
 * Exercises the page screen through CmlPage: CmlWeexViewActivity for pushed pages and
 * CMLWeexViewFragment for a main tab. Show and hide are read back from the bridge's recorded
 * invokeJs messages to publicMethod. showHide() reduces each message to its method name, lifecycle
 * type and path, so the order across pages can be compared as one list. The remote test points
 * BaseKeyConstants at a local MockWebServer whose first answer fails and whose second succeeds.
 * restoreHost turns remote rendering off and resets the host after every test.
 */
package com.mirotro.cmllibrary.cml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.chameleon.weex.container.CmlWeexView;
import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.dataModle.LoginModel;
import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.mirotro.cmllibrary.ui.fragment.CMLWeexViewFragment;
import com.valrezo.mall.application.ConfigSetting;

import org.apache.weex.bridge.WXBridgeManager;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The CML page screen: activity and tab fragment render local and remote pages, tell the page when
 *  it shows and hides, and show the error page with its retry. */
@RunWith(RobolectricTestRunner.class)
public class CmlPageScreenTest {
    /**
     * Built for each test. Its constructor restarts the host and clears the bridge messages, so
     * showHide() sees only this test's messages.
     */
    private final CmlPage p = new CmlPage();

    @After
    public void restoreHost() {
        BaseKeyConstants.setRenderRemote(false);
        BaseKeyConstants.setIpPort(ConfigSetting.instance().getHost());
    }

    /** "type path" of each publicMethod.onShow/onHide sent to the pages, in order. */
    private static List<String> showHide() throws Exception {
        List<String> list = new ArrayList<>();
        for (WXBridgeManager.Message m : WXBridgeManager.getInstance().getMessages()) {
            if (m.kind.equals("invokeJs") && "publicMethod".equals(m.target)) {
                // The message data is a JSON string, and getString throws when type or path is
                // missing, which fails the test rather than skipping that message.
                JSONObject o = new JSONObject((String) m.data);
                list.add(m.name + " " + o.getString("type") + " " + o.getString("path"));
            }
        }
        return list;
    }

    @Test
    public void localPageRendersWithItsQueryAndHearsShowAndHide() throws Exception {
        // The query is copied into a HashMap because open takes one and singletonMap is immutable.
        CmlWeexViewActivity first = p.open("/pages/goods/product-info", new HashMap<>(Collections.singletonMap("productUuid", "p7")));
        CmlWeexView view = (CmlWeexView) first.getCmlView();
        // A local page loads the bundle named after its last path segment and carries the full
        // path as a query parameter: /pages/goods/product-info gives
        // product-info.js?path=/pages/goods/product-info.
        assertEquals("file://local/weex/product-info.js?path=/pages/goods/product-info", view.getUrl());
        assertEquals("p7", view.getOptions().get("productUuid"));
        // source=android is added to the page's options next to the caller's query.
        assertEquals("android", view.getOptions().get("source"));
        assertEquals(View.GONE, first.findViewById(R.id.weex_progress).getVisibility());

        // Opening cart hides product-info and back shows it again, so each change sends onHide to
        // one page and onShow to the other, in the order listed.
        p.open("/pages/cart/cart", null);
        p.d.back();
        assertEquals(first, p.page());
        assertEquals(Arrays.asList(
                "onShow onResume /pages/goods/product-info",
                "onHide onPause /pages/goods/product-info",
                "onShow onResume /pages/cart/cart",
                "onHide onPause /pages/cart/cart",
                "onShow onResume /pages/goods/product-info"), showHide());

        // recreated with its saved state (e.g. rotated): the restored fragment is the only page
        CmlWeexViewActivity again = Robolectric.buildActivity(CmlWeexViewActivity.class, first.getIntent()).setup().recreate().get();
        List<androidx.fragment.app.Fragment> pages = again.getSupportFragmentManager().getFragments();
        assertEquals(1, pages.size());
        assertEquals(((CMLWeexViewFragment) pages.get(0)).getCmlView(), again.getCmlView());
    }

    @Test
    public void remotePageShowsTheErrorPageAndRetries() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("// page bundle"));
        // Port 0 lets the system pick a free port, which getPort reads back for the host below.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        BaseKeyConstants.setRenderRemote(true);
        BaseKeyConstants.setIpPort("127.0.0.1:" + server.getPort());
        try {
            CmlWeexViewActivity page = p.open("/pages/cart/cart", null);
            View error = page.findViewById(R.id.error_page_layout);
            // Polls up to 100 times at 50 ms each before asserting, which fails if the error page
            // never shows.
            for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) {
                p.d.waitFor(50);
            }
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals("/weex/cart.js", server.takeRequest().getPath());

            // Retry fetches the bundle again and gets the second queued response, which succeeds,
            // so a render message is sent and the error page is hidden.
            p.d.tap("error_page_retry_tv");
            for (int i = 0; i < 100 && p.sent("render").isEmpty(); i++) {
                p.d.waitFor(50);
            }
            assertEquals(View.GONE, error.getVisibility());
            assertEquals("/weex/cart.js", server.takeRequest().getPath());
            // The first render message is the one checked, so the failed load must not have sent a
            // render.
            assertTrue(p.sent("render").get(0).contains("?cml_addr=http://127.0.0.1:" + server.getPort() + "/weex/cart.js&path=/pages/cart/cart"));
        } finally {
            // Shutting down in finally releases the server even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void tabFragmentTellsItsTabAndReloadsAfterLogin() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The expected URL for the tab's index page ends with hideBackButton=true and its
        // componentName, here classify.
        CMLWeexViewFragment tab = CMLWeexViewFragment.newInstance(BaseKeyConstants.getWeexIndexTab(1), 1);
        FragmentManager fm = host.getSupportFragmentManager();
        fm.beginTransaction().add(android.R.id.content, tab).commitNow();
        CmlWeexView view = (CmlWeexView) tab.getCmlView();
        assertTrue(view.getUrl().endsWith("&hideBackButton=true&componentName=classify"));

        // Hiding and showing the fragment sends onHide and onShow with those names as type, while
        // the first show after adding uses onResume, as the expected list shows.
        fm.beginTransaction().hide(tab).commitNow();
        fm.beginTransaction().show(tab).commitNow();
        assertEquals(Arrays.asList("onShow onResume classify", "onHide onHide classify",
                "onShow onShow classify"), showHide());

        // A login event posted on the default EventBus makes the tab render again, so the first
        // render plus the reload gives two render messages.
        MessageEvent<LoginModel> login = new MessageEvent<>();
        login.setData(new LoginModel(true));
        EventBus.getDefault().post(login);
        p.d.settle();
        assertEquals(2, p.sent("render").size());
        fm.beginTransaction().remove(tab).commitNow();
    }
}
