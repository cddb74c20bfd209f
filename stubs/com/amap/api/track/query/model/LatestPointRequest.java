// Stand-in for AMap's track service SDK (com.amap.api.track, not served): asks for a terminal's last point.
package com.amap.api.track.query.model;

public class LatestPointRequest {
    public final long sid;
    public final long tid;

    public LatestPointRequest(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }
}
