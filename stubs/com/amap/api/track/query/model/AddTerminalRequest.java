// Stand-in for AMap's track service SDK (com.amap.api.track, not served): creates a named terminal.
package com.amap.api.track.query.model;

public class AddTerminalRequest {
    public final String terminalName;
    public final long sid;

    public AddTerminalRequest(String terminalName, long sid) {
        this.terminalName = terminalName;
        this.sid = sid;
    }
}
