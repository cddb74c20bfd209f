// Stand-in for AMap's track service SDK (com.amap.api.track, not served): creates a track of a terminal.
package com.amap.api.track.query.model;

public class AddTrackRequest {
    public final long sid;
    public final long tid;

    public AddTrackRequest(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }
}
