// Stand-in for AMap's track service SDK (com.amap.api.track, not served): tracks found in the
// in-memory track store.
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.Track;

import java.util.List;

public class QueryTrackResponse extends BaseResponse {
    private final List<Track> tracks;

    public QueryTrackResponse(int errorCode, String errorMsg, List<Track> tracks) {
        super(errorCode, errorMsg);
        this.tracks = tracks;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
