// Stand-in for AMap's search SDK (com.amap.api.services; its server cannot be reached from here): a
// truck route made of straight legs.
package com.amap.api.services.route;

import java.util.List;

public class TruckPath {
    private final int distance;
    private final long duration;
    private final List<TruckStep> steps;

    TruckPath(int distance, long duration, List<TruckStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    /** Whole metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public List<TruckStep> getSteps() {
        return steps;
    }
}
