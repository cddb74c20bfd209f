// Stand-in for AMap's track service SDK (com.amap.api.track, not served): the tracks of a terminal
// (one track when trid > 0) with their points in a time window. Correction, binding to roads and
// filling gaps are not done by the stand-in, so those flags are only kept.
package com.amap.api.track.query.model;

public class QueryTrackRequest {
    public final long sid;
    public final long tid;
    public final long trid;
    public final long startTime;
    public final long endTime;
    public final int denoise;
    public final int mapMatch;
    public final int threshold;
    public final int driveMode;
    public final int recoup;
    public final int gap;
    public final int withPoints;
    public final int page;
    public final int pageSize;

    public QueryTrackRequest(long sid, long tid, long trid, long startTime, long endTime, int denoise,
                             int mapMatch, int threshold, int driveMode, int recoup, int gap,
                             int withPoints, int page, int pageSize) {
        this.sid = sid;
        this.tid = tid;
        this.trid = trid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.denoise = denoise;
        this.mapMatch = mapMatch;
        this.threshold = threshold;
        this.driveMode = driveMode;
        this.recoup = recoup;
        this.gap = gap;
        this.withPoints = withPoints;
        this.page = page;
        this.pageSize = pageSize;
    }
}
