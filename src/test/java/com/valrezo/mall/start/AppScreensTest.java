/*
 * Runs the app's page components, a test screen and a plain main method under Robolectric, using
 * the inherited driver d and a PageHost built on it. Tests check visible text, toasts and what is
 * printed to standard output. The component tests call d.firstRun() before creating a component.
 */
package com.valrezo.mall.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrezo.mall.cml.WeexMapLogisticsCyc;
import com.valrezo.mall.cml.WeexPDFView;
import com.valrezo.mall.test.Test;
import com.valrezo.mall.test.TestActivity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/** The app's page components, its test screen and the share-poster check. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest extends ServedApp {
    private final PageHost host = new PageHost(d);

    @org.junit.Test
    public void pdfViewLoadsItsUrl() {
        d.firstRun();
        WeexPDFView pdf = (WeexPDFView) host.component("pdf-view", "{\"pdfUrl\":\"http://{HOST}/doc/manual.pdf\"}");
        // The PDF loads asynchronously, so this polls up to 50 times at 100 ms, about five
        // seconds, until the view's text mentions pages.
        for (int i = 0; i < 50 && !AppDriver.texts(pdf.pdfView).toString().contains("pages"); i++) {
            d.waitFor(100);
        }
        assertTrue(AppDriver.texts(pdf.pdfView).toString(), AppDriver.texts(pdf.pdfView).toString().contains("manual.pdf: 2 pages"));
    }

    @org.junit.Test
    public void logisticsMapQueriesTheTrackInSixteenHourSlices() {
        d.firstRun();
        // Drains toasts raised earlier so that the later newToasts call counts only those caused
        // by the map.
        d.newToasts();
        WeexMapLogisticsCyc map = (WeexMapLogisticsCyc) host.component("map-logistics-cyc", "{\"locationData\":"
                + "\"{\\\"startLat\\\":39.9,\\\"startLon\\\":116.3,\\\"endLat\\\":31.2,\\\"endLon\\\":121.4,"
                + "\\\"sid\\\":\\\"1\\\",\\\"tid\\\":\\\"2\\\",\\\"trid\\\":\\\"3\\\","
                + "\\\"realLoadingTime\\\":\\\"2026-12-11 08:00:00\\\",\\\"realArriveTime\\\":\\\"2026-12-13 00:00:00\\\"}\"}");
        d.waitFor(300);
        List<String> toasts = d.newToasts();
        // A 40-hour span between loading and arrival, cut into 16-hour slices, gives 16, 16 and 8
        // hours, so the test expects three toasts.
        assertEquals(toasts.toString(), 3, toasts.size());
        assertTrue(toasts.get(2).startsWith("查询历史轨迹失败"));
        assertTrue(map.getLogisticsModel() != null);
    }

    @org.junit.Test
    public void testScreenRunsItsMarquee() {
        d.startActivity(TestActivity.class.getName());
        assertTrue(d.top() instanceof TestActivity);
        assertTrue(AppDriver.texts(d.top().getWindow().getDecorView()).contains("11111111111111"));
    }

    @org.junit.Test
    public void testMainMapsTheSharePoster() throws Exception {
        // Standard output is swapped for a UTF-8 buffer, and the finally block restores it even if
        // main throws, so later tests still print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("hahahah", printed.toString("UTF-8").trim());
    }
}
