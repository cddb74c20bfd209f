package com.mirotro.cmllibrary.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirotro.cmllibrary.R;
import com.valrezo.mall.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

/** WebActivity shows a page of the app's server with its title, keeps links inside, and goes back. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTheServedPageFollowsLinksAndGoesBack() throws Exception {
        MockWebServer server = new MockWebServer();
        // Bound to loopback. Port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String agreement = server.url("/h5/agreement.html").toString();
        String privacy = server.url("/h5/privacy.html").toString();
        AppDriver d = new AppDriver();
        // as the start screen opens its agreement link (type 1: loaded through the application)
        WebActivity.startActionActivity(Robolectric.buildActivity(Activity.class).setup().get(), "用户协议", agreement, 1);
        // Launches the WebActivity that startActionActivity asked for.
        d.settle();
        WebActivity page = (WebActivity) d.top();
        WebView web = page.findViewById(R.id.fl_web);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tb_title_tv)).getText().toString());
        assertEquals(agreement, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        shadowOf(web).pushEntryToHistory(agreement); // the engine's part: the loaded page enters the history

        // a web link stays in the page view; a phone link goes to the dialer
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, privacy));
        web.loadUrl(privacy);
        // The shadow's loadUrl adds nothing to the history, so the page is pushed by hand as the
        // engine would.
        shadowOf(web).pushEntryToHistory(privacy);
        // true means the app took the tel: link and started the dialer instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:10086", dial.getDataString());

        // The first back goes back in the web history to the agreement. The second finds no
        // history and finishes the activity.
        d.back();
        assertEquals(page, d.top());
        assertEquals(agreement, web.getUrl());
        d.back();
        assertTrue(page.isFinishing());
        server.shutdown();
    }
}
