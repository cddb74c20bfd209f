// Stand-in for AMap's track service SDK (com.amap.api.track, not served): a point of a terminal.
package com.amap.api.track.query.entity;

public class TrackPoint {
    private final Point location;

    public TrackPoint(Point location) {
        this.location = location;
    }

    public Point getLocation() {
        return location;
    }
}
