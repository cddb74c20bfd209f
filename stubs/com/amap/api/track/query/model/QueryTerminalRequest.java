// Stand-in for AMap's track service SDK (com.amap.api.track, not served): looks a terminal up by name.
package com.amap.api.track.query.model;

public class QueryTerminalRequest {
    public final long sid;
    public final String terminalName;

    public QueryTerminalRequest(long sid, String terminalName) {
        this.sid = sid;
        this.terminalName = terminalName;
    }
}
