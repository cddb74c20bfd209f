/*
 * Checks the main screen against the local server and page calls: tab setup and visibility, the ad
 * overlay fed by an API call and by storage, the screen changes page module calls cause, deep
 * links, and the back key. Each test first calls d.firstRun(). PageHost then makes the native
 * module calls a page would make, and server.server() gives the requests the app sent.
 */
package com.valrezo.mall.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.didi.chameleon.sdk.CmlEnvironment;
import com.mirotro.cmllibrary.cml.CmlWeexViewActivity;
import com.mirotro.cmllibrary.cml.module.SerializableHashMap;
import com.mirotro.cmllibrary.ui.fragment.CMLWeexViewFragment;
import com.mirotro.cmllibrary.utils.QWStorage;
import com.valrezo.mall.R;
import com.valrezo.mall.application.MyApplication;
import com.valrezo.mall.main.MainActivity;

import org.apache.weex.bridge.WXBridgeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The main screen: tabs, the ad overlay and its refresh, page events, deep links, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServedApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a test instance per method, so each test gets a PageHost whose count of seen
     * bridge messages starts at 0.
     */
    private final PageHost host = new PageHost(d);

    /** The push alias result MainActivity logs (the push SDK answers through its listener). */
    private boolean aliasBound(String alias) {
        // Polls the log up to 20 times with waitFor(100) between polls, about two seconds, because
        // the alias result arrives later through a listener. Returns false once the polls run out.
        for (int i = 0; i < 20; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("别名绑定")) {
                if (item.msg.contains(alias)) {
                    return true;
                }
            }
            d.waitFor(100);
        }
        return false;
    }

    @Test
    public void tabsComeFromTheConfiguredTabsAndOpenTheirPages() {
        MainActivity main = (MainActivity) d.firstRun();
        // There must be one tab per configured title, and tapping the second title must switch
        // both the selected index and the fragment shown.
        assertEquals(MyApplication.TITLES.length, main.navigationCt.getTabCount());
        d.tap(MyApplication.TITLES[1]);
        assertEquals(1, main.currentCheckedIndex);
        assertTrue(main.fragmentList.get(1).isVisible() && !main.fragmentList.get(0).isVisible());
        assertTrue(String.valueOf(AppDriver.texts(main.fragmentList.get(1).getView()))
                .contains("componentName=" + MyApplication.PATHS[1]));
    }

    @Test
    public void tabsStayShownWhenReattachedRebuiltOrRecreated() {
        MainActivity main = (MainActivity) d.firstRun();
        CMLWeexViewFragment tab = main.fragmentList.get(1);
        // commitNow applies the detach and the attach at once, so the next check sees the view
        // after reattaching.
        main.fMgr.beginTransaction().detach(tab).commitNow();
        main.fMgr.beginTransaction().attach(tab).commitNow();
        assertNotNull(tab.getView());
        // the same tab list again
        host.js("publicMethod.exchangeIdentity", "{\"userType\":\"2\"}");
        assertTrue(main.fragmentList.get(0).isVisible());
        // recreate runs the lifecycle again on a new activity, and its first tab must still be
        // visible.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertTrue(again.fragmentList.get(0).isVisible());
    }

    @Test
    public void adShowsTheCachedBannersAndIsRefreshedFromTheApi() throws Exception {
        d.firstRun();
        // Requests other than the appCall are skipped; each wait lasts at most 5 s.
        RecordedRequest request = server.server().takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().startsWith("/api/app/appCall")) {
            request = server.server().takeRequest(5, TimeUnit.SECONDS);
        }
        assertTrue(request.getBody().readUtf8().contains("getIndexBrand"));
        // Waits up to 50 times 100 ms for the stored ad model to include the served banner image,
        // then checks that it holds a bannerList.
        for (int i = 0; i < 50 && !QWStorage.getStringValue(app, "ad_model", "").contains("ad1.png"); i++) {
            d.waitFor(100);
        }
        assertTrue(QWStorage.getStringValue(app, "ad_model", "").contains("bannerList"));

        // The first back only warns, as the deep link test shows, so two backs leave the app. The
        // ad shown after launch therefore comes from what the API stored.
        d.back();
        d.back();
        d.launch();
        // The overlay must be shown 2.1 s after launch and gone by 6.3 s.
        d.waitFor(2100);
        MainActivity main = (MainActivity) d.top();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_ad_rl).getVisibility());
        d.waitFor(4200);
        assertEquals(View.GONE, main.findViewById(R.id.main_ad_rl).getVisibility());
    }

    @Test
    public void pageEventsChangeTheScreen() {
        MainActivity main = (MainActivity) d.firstRun();
        // data is a JSON string inside the JSON, hence the double escaping, and its cartCount 3
        // must appear on message badge 2.
        host.js("publicMethod.cartNumChanged", "{\"data\":\"{\\\"cartCount\\\":\\\"3\\\"}\"}");
        assertEquals("3", main.navigationCt.getMsgView(2).getText().toString());
        host.js("publicMethod.changedMainTabNum", "{\"index\":3,\"data\":5}");
        assertEquals("5", main.navigationCt.getMsgView(3).getText().toString());
        host.js("publicMethod.setIndexTab", "{\"indexTab\":1}");
        assertEquals(1, main.navigationCt.getCurrentTab());
        assertEquals(1, main.currentCheckedIndex);

        // userType 1 swaps in STORE_TITLES and resets the selection to the first tab; with no
        // userData stored yet, the logged alias is -1.
        host.js("publicMethod.exchangeIdentity", "{\"userType\":\"1\"}");
        assertEquals(MyApplication.STORE_TITLES[0], main.navigationCt.getTitleView(0).getText().toString());
        assertEquals(0, main.currentCheckedIndex);
        assertTrue(aliasBound("-1 (customerUuid) bound"));
        CmlEnvironment.getLightStorage().set("userData", "{\"customerUuid\":\"c42\"}");
        // userType 0 restores TITLES, and the alias now comes from the stored customerUuid, c42.
        host.js("publicMethod.exchangeIdentity", "{\"userType\":\"0\"}");
        assertEquals(MyApplication.TITLES[0], main.navigationCt.getTitleView(0).getText().toString());
        assertTrue(aliasBound("c42 (customerUuid) bound"));

        // Clearing first makes the count cover only the login call, which must send one render
        // message per tab.
        WXBridgeManager.getInstance().clearMessages();
        host.js("publicMethod.login", "{\"isLogin\":true}");
        int renders = 0;
        for (WXBridgeManager.Message m : WXBridgeManager.getInstance().getMessages()) {
            renders += "render".equals(m.kind) ? 1 : 0;
        }
        assertEquals(MyApplication.TITLES.length, renders);
    }

    @Test
    public void deepLinkOpensItsPageAndBackAsksTwiceBeforeLeaving() {
        d.firstRun();
        // The link's uuid parameter must reach the page parameters as productUuid, read under the
        // extra key spelled "paramters".
        d.open("valrezomall://page?pageName=/pages/product-info/product-info&uuid=p1");
        assertTrue(d.top() instanceof CmlWeexViewActivity);
        assertTrue(d.top().getIntent().getStringExtra("path").contains("product-info"));
        SerializableHashMap params = (SerializableHashMap) d.top().getIntent().getSerializableExtra("paramters");
        assertTrue(String.valueOf(params.getMap()).contains("productUuid=p1"));
        d.back();
        assertTrue(d.top() instanceof MainActivity);
        // On the main screen, the first back only shows the asserted toast and stays; the next
        // back finishes it, leaving no top activity.
        d.back();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof MainActivity);
        d.back();
        assertNull(d.top());
    }
}
