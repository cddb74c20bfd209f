// Stand-in for AMap's track service SDK (com.amap.api.track, not served): a terminal's last point in
// the in-memory track store (null when it has none).
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.TrackPoint;

public class LatestPointResponse extends BaseResponse {
    private final TrackPoint latestPoint;

    public LatestPointResponse(int errorCode, String errorMsg, TrackPoint latestPoint) {
        super(errorCode, errorMsg);
        this.latestPoint = latestPoint;
    }

    public TrackPoint getLatestPoint() {
        return latestPoint;
    }
}
