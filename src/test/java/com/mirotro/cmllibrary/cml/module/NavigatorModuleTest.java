/*
 * Drives the nativeNavigator module from pages opened by CmlPage and checks the activity stack
 * that ActManager keeps. Each push opens a new page activity whose CmlWeexView holds the query as
 * options. pop closes levels and stores resultData under routerName in
 * CmlWeexUtils.mBackResultMap. redirectTo replaces the top page, launchFrom leaves only the new
 * page, and reLaunch returns to the main activity and posts a tab index over EventBus. The test
 * subscribes itself to EventBus to collect that post.
 */
package com.mirotro.cmllibrary.cml.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirotro.cmllibrary.cml.CmlPage;
import com.mirotro.cmllibrary.cml.CmlWeexViewActivity;
import com.mirotro.cmllibrary.cml.dataModle.NavigationModel;
import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.mirotro.cmllibrary.utils.ActManager;
import com.mirotro.cmllibrary.utils.CmlWeexUtils;
import com.didi.chameleon.weex.container.CmlWeexView;
import com.valrezo.mall.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** nativeNavigator from a page: push, pop, redirectTo, launchFrom, reLaunch. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorModuleTest {
    private final CmlPage p = new CmlPage();
    /**
     * Holds the data of every MessageEvent received while this test is registered with the default
     * EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        events.add(event.getData());
    }

    /**
     * Returns the query a page was opened with, as held by its CmlWeexView.
     */
    private Map<String, Object> options(Activity page) {
        return ((CmlWeexView) ((CmlWeexViewActivity) page).getCmlView()).getOptions();
    }

    @Test
    public void pushOpensThePageWithItsQueryAndPopClosesIt() {
        CmlWeexViewActivity list = p.open("/pages/goods/list", null);
        assertTrue(p.call("nativeNavigator", "push", "{\"pageUrl\":\"/pages/goods/detail\",\"query\":{\"id\":\"7\",\"from\":\"list\"}}"));
        CmlWeexViewActivity detail = p.page();
        assertNotSame(list, detail);
        assertEquals("/pages/goods/detail", detail.getPath());
        assertEquals("7", options(detail).get("id"));
        assertEquals("list", options(detail).get("from"));
        // The bundle URL names the last path segment's script and passes the full path as a
        // parameter.
        assertTrue(((CmlWeexView) detail.getCmlView()).getUrl().contains("detail.js?path=/pages/goods/detail"));

        // no pageUrl: nothing opens
        p.call("nativeNavigator", "push", "{\"query\":{\"id\":\"8\"}}");
        assertSame(detail, p.page());

        // Level 1 closes the detail page, and resultData is stored under routerName for the page
        // below to read.
        p.call("nativeNavigator", "pop", "{\"level\":1,\"routerName\":\"pickAddress\",\"resultData\":{\"addressId\":\"a1\"}}");
        assertSame(list, p.page());
        assertEquals("a1", ((Map<?, ?>) CmlWeexUtils.mBackResultMap.get("pickAddress")).get("addressId"));

        // more levels than pages: the last page stays
        p.call("nativeNavigator", "push", "{\"pageUrl\":\"/pages/a/a\",\"query\":{}}");
        // A level of -5 also stops at the bottom page, leaving one activity.
        p.call("nativeNavigator", "pop", "{\"level\":-5,\"resultData\":{}}");
        assertSame(list, p.page());
        assertEquals(1, ActManager.getActivityStack().size());

        // no query, no resultData, as many levels as pages: the last page stays
        assertTrue(p.call("nativeNavigator", "push", "{\"pageUrl\":\"/pages/c/c\"}"));
        assertEquals("/pages/c/c", p.page().getPath());
        // Level 2 on a two-page stack still leaves the list page in place.
        assertTrue(p.call("nativeNavigator", "pop", "{\"level\":2,\"routerName\":\"c\"}"));
        assertSame(list, p.page());
        assertEquals(1, ActManager.getActivityStack().size());
    }

    @Test
    public void redirectToReplacesThePageAndLaunchFromClearsTheStack() {
        CmlWeexViewActivity list = p.open("/pages/goods/list", null);
        p.call("nativeNavigator", "push", "{\"pageUrl\":\"/pages/goods/detail\",\"query\":{}}");
        // redirectTo finishes detail and opens confirm in its place, so the stack stays at 2 with
        // list at the bottom.
        p.call("nativeNavigator", "redirectTo", "{\"pageUrl\":\"/pages/order/confirm\",\"query\":{\"n\":\"2\"}}");
        assertEquals("/pages/order/confirm", p.page().getPath());
        assertEquals("2", options(p.page()).get("n"));
        assertEquals(2, ActManager.getActivityStack().size());
        assertSame(list, ActManager.getActivityStack().get(0));

        // launchFrom finishes every other page, list included.
        p.call("nativeNavigator", "launchFrom", "{\"pageUrl\":\"/pages/account/login\",\"query\":{}}");
        assertEquals("/pages/account/login", p.page().getPath());
        assertEquals(1, ActManager.getActivityStack().size());
        assertTrue(list.isFinishing());
    }

    @Test
    public void reLaunchAndBackToIndexReturnToTheMainScreen() {
        // Registered only around reLaunch, so events holds just the post it makes.
        EventBus.getDefault().register(this);
        // Stack: main at the bottom, a list page opened on it, then detail, for three activities.
        p.d.startActivity(MainActivity.class.getName());
        Activity main = p.d.top();
        CMLWeexActivityManager.getInstance().start(main, "/pages/goods/list", null);
        p.d.settle();
        p.call("nativeNavigator", "push", "{\"pageUrl\":\"/pages/goods/detail\",\"query\":{}}");
        assertEquals(3, ActManager.getActivityStack().size());

        // reLaunch posts a NavigationModel whose selected index is indexTab 2, finishes everything
        // above main and opens cart on it.
        p.call("nativeNavigator", "reLaunch", "{\"pageUrl\":\"/pages/cart/cart\",\"query\":{\"indexTab\":2}}");
        EventBus.getDefault().unregister(this);
        assertEquals(2, ((NavigationModel) events.get(0)).getSelectindex());
        assertEquals(2, ActManager.getActivityStack().size());
        assertSame(main, ActManager.getActivityStack().get(0));
        assertEquals("/pages/cart/cart", p.page().getPath());

        // With backTo index, push replaces the current page instead of stacking on it, so the
        // count stays at 2.
        p.call("nativeNavigator", "push", "{\"pageUrl\":\"/pages/b/b\",\"query\":{\"backTo\":\"index\"}}");
        assertEquals(2, ActManager.getActivityStack().size());
        assertEquals("/pages/b/b", p.page().getPath());

        // Redirecting to the index path brings main itself back on top and opens no page.
        p.call("nativeNavigator", "redirectTo", "{\"pageUrl\":\"/pages/index/index\",\"query\":{}}");
        assertSame(main, p.d.top());
        assertEquals(1, ActManager.getActivityStack().size());
    }
}
