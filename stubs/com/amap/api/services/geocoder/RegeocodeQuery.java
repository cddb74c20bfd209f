// Stand-in for AMap's search SDK (com.amap.api.services; its server cannot be reached from here): the
// position to name, with the radius in metres within which a place counts as "at" it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    /**
     * Never read here, unlike AMap's SDK, which uses it to convert GPS positions before naming
     * them.
     */
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
