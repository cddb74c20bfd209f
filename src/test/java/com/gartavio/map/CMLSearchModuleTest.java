/*
 * Drives the address picker that a page opens with searchMethod.weexChooseAddress, from start to
 * finish, through AppDriver and PageHost. The one test sets the device location first. It then
 * checks the picker's list at that spot and runs keyword searches through the search field's IME
 * action. Next it moves the map camera to change what is listed, and finally taps a place and the
 * confirm button to check the answer sent back to the page. Both private helpers look up views on
 * AppDriver's top activity, so they work only while the picker is on top.
 */
package com.gartavio.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.gartavio.map.activity.MapAddressActivity;
import com.gartavio.map.adapter.SearchAddressAdapter;
import com.valrezo.mall.start.AppDriver;
import com.valrezo.mall.start.PageHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** searchMethod.weexChooseAddress: the picker at the current place, search, map moves, the pick. */
@RunWith(RobolectricTestRunner.class)
public class CMLSearchModuleTest {
    /**
     * host is built on this driver in the next field, and JUnit makes a new test instance for each
     * test method, so every test gets a fresh pair.
     */
    private final AppDriver d = new AppDriver();
    private final PageHost host = new PageHost(d);

    @Before
    public void consent() {
        // newToasts() here drains the toasts raised while starting, so later assertions on
        // newToasts() see only toasts raised after this point.
        d.consent();
        d.newToasts();
    }

    /**
     * Returns the titles of the POIs held by the picker's adapter, in adapter order. The cast
     * fails with ClassCastException if the list's adapter is not a SearchAddressAdapter, and a top
     * activity without pop_address_rv gives a NullPointerException.
     */
    private List<String> rows() {
        RecyclerView rv = d.top().findViewById(R.id.pop_address_rv);
        List<String> titles = new ArrayList<>();
        for (PoiItem poi : ((SearchAddressAdapter) rv.getAdapter()).getPois()) {
            titles.add(poi.getTitle());
        }
        return titles;
    }

    /**
     * Sets the keyword and fires IME_ACTION_SEARCH, as the keyboard's search key would, then waits
     * 100 ms so that rows() reads the list after the search.
     */
    private void search(String keyword) {
        EditText ed = d.top().findViewById(R.id.map_address_search_ed);
        ed.setText(keyword);
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.waitFor(100);
    }

    @Test
    public void pickerOpensAtTheFixSearchesFollowsTheMapAndReturnsThePick() {
        // The location is set before the picker opens, so the picker starts at that place, and one
        // second later its list holds just the one place found there.
        d.location(30.24605, 120.15005);
        host.js("searchMethod.weexChooseAddress", "{}");
        assertTrue(d.top() instanceof MapAddressActivity);
        d.waitFor(1000);
        assertEquals(Arrays.asList("西湖风景名胜区"), rows());
        // Drops the toasts from opening, so the blank search below must produce exactly one toast.
        d.newToasts();

        search("站");
        assertEquals(Arrays.asList("北京南站", "上海虹桥站", "杭州东站", "深圳北站", "成都东站", "武汉站"), rows());
        // A keyword of only spaces is refused with a single toast and leaves the six earlier rows
        // in place.
        search("  ");
        assertEquals(Arrays.asList("请输入搜索内容"), d.newToasts());
        assertEquals(6, rows().size());

        // the map over the sea: no address there, the search (no keyword) fails; a reverse geocode fails
        AMap map = ((MapView) d.top().findViewById(R.id.map_address_mapview)).getMap();
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(25.0, 125.0)));
        d.waitFor(100);
        ((MapAddressActivity) d.top()).onRegeocodeSearched(null, 1804);
        assertEquals(Arrays.asList("暂无相关信息", "暂无相关信息"), d.newToasts());

        // the user drags the map into Beijing's 东城区: its places are listed
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.91, 116.40)));
        d.waitFor(100);
        assertEquals(Arrays.asList("天安门广场", "王府井百货大楼"), rows());

        // Tapping a row moves it to the top of the list. The 确定 tap then sends the pick to the
        // page and closes the picker, as the last assertion checks.
        d.tap("王府井百货大楼");
        d.waitFor(100);
        assertEquals("王府井百货大楼", rows().get(0));
        d.tap("确定");
        String answer = d.events.toString();
        assertTrue(answer, answer.contains("callback searchMethod.weexChooseAddress -> {"));
        // Each piece is checked with contains, so the order of keys in the callback text does not
        // matter, and each piece is passed as the message so a failure names the missing field.
        for (String part : new String[]{"provinceName=北京市", "cityName=北京市", "regionName=东城区",
                "address=王府井大街255号王府井百货大楼", "lat=39.9141", "lng=116.4112", "adcode=110101"}) {
            assertTrue(part, answer.contains(part));
        }
        assertFalse(d.top() instanceof MapAddressActivity);
    }
}
