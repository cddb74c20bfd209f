// Stand-in for AMap's track service SDK (com.amap.api.track, not served): all points of a terminal in
// a time window, paged. Correction and binding to roads are not done by the stand-in.
package com.amap.api.track.query.model;

public class HistoryTrackRequest {
    public final long sid;
    public final long tid;
    public final long startTime;
    public final long endTime;
    public final int correction;
    public final int recoup;
    public final int gap;
    public final int order;
    public final int page;
    public final int pageSize;
    public final String accuracy;

    public HistoryTrackRequest(long sid, long tid, long startTime, long endTime, int correction, int recoup,
                               int gap, int order, int page, int pageSize, String accuracy) {
        this.sid = sid;
        this.tid = tid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.correction = correction;
        this.recoup = recoup;
        this.gap = gap;
        this.order = order;
        this.page = page;
        this.pageSize = pageSize;
        this.accuracy = accuracy;
    }
}
