// Stand-in for AMap's track service SDK (com.amap.api.track, not served): the points of a terminal in
// a time window.
package com.amap.api.track.query.entity;

import java.util.List;

public class HistoryTrack {
    private final List<Point> points;

    public HistoryTrack(List<Point> points) {
        this.points = points;
    }

    public int getCount() {
        return points.size();
    }
}
