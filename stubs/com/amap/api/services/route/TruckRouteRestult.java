// Stand-in for AMap's search SDK (com.amap.api.services; its server cannot be reached from here): the
// answer of a truck route search (AMap's own spelling of the class name).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TruckRouteRestult {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final List<TruckPath> paths;

    TruckRouteRestult(LatLonPoint startPos, LatLonPoint targetPos, List<TruckPath> paths) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.paths = paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public List<TruckPath> getPaths() {
        return paths;
    }
}
