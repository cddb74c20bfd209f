// Stand-in for AMap's track service SDK (com.amap.api.track, not served): one track of a terminal with
// its points in time order.
package com.amap.api.track.query.entity;

import java.util.ArrayList;

public class Track {
    private final ArrayList<Point> points;

    public Track(ArrayList<Point> points) {
        this.points = points;
    }

    public ArrayList<Point> getPoints() {
        return points;
    }
}
