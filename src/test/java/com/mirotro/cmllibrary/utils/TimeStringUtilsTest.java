package com.mirotro.cmllibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/** Rules of TimeUtils and StringUtils that the logistics ETA, countdown and module answers rest on. */
public class TimeStringUtilsTest {

    @Test
    public void logisticsArrivalDateIsLoadingTimePlusDuration() {
        long start = TimeUtils.getDatelongMills(TimeUtils.dateFormatYMDHMS, "2024-03-15 23:30:00");
        // two hours of driving crosses midnight
        assertEquals("03月16日", TimeUtils.getStringByFormat(start + 2 * 3600 * 1000L, TimeUtils.dateFormatMDofChinese));
        assertEquals("2024-03-16 01:30:00", TimeUtils.getStringByFormat(start + 2 * 3600 * 1000L, TimeUtils.dateFormatYMDHMS));
    }

    @Test
    public void unparsableTimes() {
        assertNull(TimeUtils.getDateByFormat("15.03.2024", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void isEmptyRules() {
        for (Object empty : new Object[]{null, "", "  ", "null", " {} ", "[]", Collections.emptyList(),
                new HashMap<>(), new String[0]}) {
            assertTrue(String.valueOf(empty), StringUtils.isEmpty(empty));
        }
        for (Object full : new Object[]{"0", "{a}", 0, Arrays.asList(1), new int[1], Collections.singletonMap("a", 1)}) {
            assertFalse(String.valueOf(full), StringUtils.isEmpty(full));
        }
    }

    @Test
    public void cmlJsonAndUrls() throws Exception {
        assertEquals("{\"a\":1}", new JSONObject(StringUtils.setCmlJsonContent("{\"a\":1}")).getString("data"));
        assertEquals(Collections.singletonMap("x", 1), StringUtils.setCmlJsonMap(Collections.singletonMap("x", 1)).get("data"));
        assertTrue(StringUtils.isHttpOrHttpsUrl("https://127.0.0.1/app.apk"));
        assertFalse(StringUtils.isHttpOrHttpsUrl("ftp://127.0.0.1/app.apk"));
    }
}
