/*
 * Builds the map-logistics Weex component through PageHost with a locationData prop and checks
 * what its host view shows. One test passes a JSON string with start and end coordinates, two
 * '>'-separated addresses and a loading time, then clicks the start and end markers and reads the
 * info window after each click. The other test passes plain text and expects the loading view to
 * stay visible. The static helpers search the view tree: marker() matches by content description,
 * and window() uses the type, title and snippet ids.
 */
package com.gartavio.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrezo.mall.start.AppDriver;
import com.valrezo.mall.start.PageHost;

import org.apache.weex.ui.component.WXComponent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map-logistics component of a page: the truck route, its markers and their info windows. */
@RunWith(RobolectricTestRunner.class)
public class WeexMapLogisticsTest {
    private final AppDriver d = new AppDriver();
    private final PageHost host = new PageHost(d);

    @Before
    public void consent() {
        d.consent();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first view whose
     * content description equals title, or null when none does; the second test relies on that
     * null. title must not be null, since equals is called on it.
     */
    private static View marker(View v, String title) {
        if (title.equals(v.getContentDescription())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = marker(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the info window shown on the map. */
    private static List<String> window(View map) {
        List<String> texts = new ArrayList<>();
        // The window is reached through the parent of the first view with id type under map, so a
        // map with no shown window ends in a NullPointerException here.
        ViewGroup window = (ViewGroup) map.findViewById(R.id.type).getParent();
        texts.add(((TextView) window.findViewById(R.id.type)).getText().toString());
        texts.add(((TextView) window.findViewById(R.id.title)).getText().toString());
        texts.add(((TextView) window.findViewById(R.id.snippet)).getText().toString());
        return texts;
    }

    @Test
    public void theRouteIsDrawnWithStartAndEndWindows() {
        // The JSON is escaped twice, once for Java and once more because it sits as a string value
        // inside the props JSON built below.
        String data = "{\\\"startLat\\\":39.903179,\\\"startLon\\\":116.397755,\\\"endLat\\\":31.24,\\\"endLon\\\":121.49,"
                + "\\\"startAddress\\\":\\\"北京市>东城区>东长安街\\\",\\\"endAddress\\\":\\\"上海市>黄浦区>中山东一路\\\","
                + "\\\"realLoadingTime\\\":\\\"2024-05-01 08:00:00\\\"}";
        WXComponent<?> map = host.component("map-logistics", "{\"locationData\":\"" + data + "\"}");
        d.waitFor(100);
        ViewGroup view = (ViewGroup) map.getHostView();
        // Child 1 of the host view is the loading view checked in both tests: it is hidden once
        // the data parses, and it is still visible when the data does not parse.
        assertEquals(View.GONE, view.getChildAt(1).getVisibility());

        marker(view, "起点").performClick();
        // The address parts are joined without the '>' separators and without the last part, so
        // 北京市>东城区>东长安街 shows as 北京市东城区.
        assertEquals(Arrays.asList("始", "北京市东城区", "全程约1067km"), window(view));
        marker(view, "终点").performClick();
        assertEquals(Arrays.asList("终", "上海市黄浦区", "预计05月02日到达"), window(view));
    }

    @Test
    public void dataThatIsNotJsonLeavesTheMapLoading() {
        // With text that is not JSON, no markers are added, so marker() finds nothing for 起点.
        ViewGroup view = (ViewGroup) host.component("map-logistics", "{\"locationData\":\"start: Beijing\"}").getHostView();
        d.waitFor(100);
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
        assertNull(marker(view, "起点"));
    }
}
