/*
 * Calls trackMethod from a page through PageHost and checks the answers against TrackUtils state.
 * Stopping before anything has started answers with code 101. startGather, given a service id and
 * a terminal name, gets a terminal, starts the service and gathering, and answers with tid, sid
 * and trid. stopGather and stopTrack then stop both. The call helper clears the event log first
 * and waits 100 ms, so each returned string holds only that call's answer.
 */
package com.gartavio.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrezo.mall.start.AppDriver;
import com.valrezo.mall.start.PageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** trackMethod from a page: terminal and track ids, gathering and the service, answered to the page. */
@RunWith(RobolectricTestRunner.class)
public class CMLTrackModuleTest {
    private final AppDriver d = new AppDriver();
    private final PageHost host = new PageHost(d);

    private String call(String method, String json) {
        d.events.clear();
        host.js("trackMethod." + method, json);
        d.waitFor(100);
        return d.events.toString();
    }

    @Test
    public void gatherRunsOnTheFoundOrNewTerminalAndStops() {
        d.consent();
        assertTrue(call("stopGather", "{}").contains("-> 101 未启动上报"));
        assertTrue(call("stopTrack", "{}").contains("-> 101 terminalId不存在或服务未启动"));

        String answer = call("startGather", "{\"sid\":\"1001\",\"terminalName\":\"truck-7\"}");
        // The terminal id is taken from the TrackUtils singleton rather than parsed from the
        // answer, so the second start can be compared against it.
        long tid = TrackUtils.Instance().getTerminalId();
        assertTrue(answer, tid > 0 && answer.contains("tid=" + tid) && answer.contains("sid=1001") && answer.contains("trid="));
        assertTrue(TrackUtils.Instance().isServiceRunning() && TrackUtils.Instance().isGatherRunning());
        assertTrue(call("stopGather", "{}").contains("-> 定位采集停止成功"));
        assertTrue(call("stopTrack", "{}").contains("-> 停止服务成功"));
        assertFalse(TrackUtils.Instance().isServiceRunning());

        // the terminal is found again by its name, and a given track id is used as it is
        answer = call("startGather", "{\"sid\":\"1001\",\"terminalName\":\"truck-7\",\"trid\":\"55\"}");
        assertTrue(answer, answer.contains("tid=" + tid) && answer.contains("trid=55"));
        // Calling stopTrack alone, without a stopGather first, also ends gathering.
        assertTrue(call("stopTrack", "{}").contains("-> 停止服务成功"));
        assertFalse(TrackUtils.Instance().isGatherRunning());
    }
}
