/*
 * Checks TimeUtils and StringUtils directly, without Robolectric: formatting across midnight, day
 * offsets and durations under a fixed time zone, parse failures, emptiness rules, the wrapping of
 * values under "data", and URL schemes.
 */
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
import java.util.SimpleTimeZone;
import java.util.TimeZone;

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
    public void hoursDaysAndDurations() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Fixes the default zone for this test and restores the old one in finally, so other
            // tests keep the JVM default.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            String f = TimeUtils.dateFormatYMDHMS;
            assertEquals(TimeUtils.getDatelongMills(f, "2024-03-15 12:30:00"), TimeUtils.changeTimestamp("2024-03-15 12:30:00"));
            long from = TimeUtils.getDatelongMills(f, "2020-01-01 08:00:00");
            long to = TimeUtils.getDatelongMills(f, "2022-01-02 08:00:00");
            // From 2020-01-01 to 2022-01-02 is 366 + 365 + 1 = 732 days, and swapping the
            // arguments gives -732.
            assertEquals(732, TimeUtils.getOffectDay(to, from));
            assertEquals(-732, TimeUtils.getOffectDay(from, to));
            // 3605 s is 1 h 0 min 5 s.
            assertEquals("01:00:05", TimeUtils.getFriendlyDuration(3605));
            // 36600000 ms is 10 h 10 min, and it is expected with a leading minus.
            assertEquals("-10:10:00", TimeUtils.getFriendlyMusicDuration(36600000));
            // now is shortly after local midnight; this UTC day's start is late yesterday
            long now = System.currentTimeMillis();
            // An offset of minus half the time since UTC midnight puts the UTC day's start on the
            // previous local day. For example, at 10:00 UTC the offset is -5 h, so UTC midnight is
            // 19:00 local yesterday.
            TimeZone.setDefault(new SimpleTimeZone((int) -(now % 86400000) / 2, "T"));
            assertEquals("昨天", TimeUtils.getfriendlyTime(now - now % 86400000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void unparsableTimes() {
        // A date that does not match the pattern yields null rather than throwing.
        assertNull(TimeUtils.getDateByFormat("15.03.2024", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void isEmptyRules() {
        // The text "null", whitespace around {}, an empty array and empty collections all count as
        // empty.
        for (Object empty : new Object[]{null, "", "  ", "null", " {} ", "[]", Collections.emptyList(),
                new HashMap<>(), new String[0]}) {
            assertTrue(String.valueOf(empty), StringUtils.isEmpty(empty));
        }
        // "0", the number 0 and a one-element int array count as not empty.
        for (Object full : new Object[]{"0", "{a}", 0, Arrays.asList(1), new int[1], Collections.singletonMap("a", 1)}) {
            assertFalse(String.valueOf(full), StringUtils.isEmpty(full));
        }
    }

    @Test
    public void cmlJsonAndUrls() throws Exception {
        // Both helpers put their argument under "data": setCmlJsonContent in a JSON string,
        // setCmlJsonMap in a map.
        assertEquals("{\"a\":1}", new JSONObject(StringUtils.setCmlJsonContent("{\"a\":1}")).getString("data"));
        assertEquals(Collections.singletonMap("x", 1), StringUtils.setCmlJsonMap(Collections.singletonMap("x", 1)).get("data"));
        assertTrue(StringUtils.isHttpOrHttpsUrl("https://127.0.0.1/app.apk"));
        assertFalse(StringUtils.isHttpOrHttpsUrl("ftp://127.0.0.1/app.apk"));
    }
}
