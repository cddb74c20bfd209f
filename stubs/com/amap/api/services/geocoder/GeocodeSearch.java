// Stand-in for AMap's search SDK (com.amap.api.services; its server cannot be reached from here):
// reverse geocoding against the local POI list (LocalPois). A position within the query's radius of a
// place gets that place's full address; within 50 km of one, the area (province, city, district) of
// the nearest; farther away, an empty address, as for a position outside the covered land. Answers
// come on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPois;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    /** Coordinates in AMap's (GCJ-02) system. */
    public static final String AMAP = "autonavi";

    private static final float AREA_RADIUS = 50_000f;

    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result;
        final int code;
        if (query == null || query.point == null) {
            result = null;
            code = LocalPois.INVALID_PARAMETER;
        } else {
            PoiItem nearest = LocalPois.nearest(query.point);
            String address = "";
            if (nearest != null) {
                float distance = LocalPois.distance(query.point, nearest.getLatLonPoint());
                if (distance <= query.radius) {
                    address = LocalPois.area(nearest) + nearest.getSnippet();
                } else if (distance <= AREA_RADIUS) {
                    address = LocalPois.area(nearest);
                }
            }
            result = new RegeocodeResult(new RegeocodeAddress(address));
            code = LocalPois.SUCCESS;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }
}
