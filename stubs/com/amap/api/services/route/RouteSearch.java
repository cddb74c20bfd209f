// Stand-in for AMap's search SDK (com.amap.api.services; its server cannot be reached from here):
// truck routes without a road network, as straight legs from the start through the given waypoints
// to the end, driven at 60 km/h. Answers come on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPois;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final float TRUCK_SPEED_METRES_PER_SECOND = 60_000f / 3600f;

    private OnTruckRouteSearchListener truckListener;

    public interface OnTruckRouteSearchListener {
        void onTruckRouteSearched(TruckRouteRestult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** The mode (route strategy) and truck size are kept; straight legs do not depend on them. */
    public static class TruckRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedByPoints;
        final int truckSize;

        public TruckRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, int truckSize) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.truckSize = truckSize;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setOnTruckRouteSearchListener(OnTruckRouteSearchListener listener) {
        truckListener = listener;
    }

    public void calculateTruckRouteAsyn(TruckRouteQuery query) {
        final TruckRouteRestult result;
        final int code;
        if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
            result = null;
            code = LocalPois.INVALID_PARAMETER;
        } else {
            List<LatLonPoint> stops = new ArrayList<>();
            stops.add(query.fromAndTo.from);
            if (query.passedByPoints != null) {
                stops.addAll(query.passedByPoints);
            }
            stops.add(query.fromAndTo.to);
            List<TruckStep> steps = new ArrayList<>();
            float distance = 0;
            for (int i = 1; i < stops.size(); i++) {
                float leg = LocalPois.distance(stops.get(i - 1), stops.get(i));
                // Each step's polyline holds only the two ends of its leg, whereas the SDK's steps
                // trace the road between them with many points.
                steps.add(new TruckStep(Arrays.asList(stops.get(i - 1), stops.get(i))));
                distance += leg;
            }
            TruckPath path = new TruckPath(Math.round(distance), Math.round(distance / TRUCK_SPEED_METRES_PER_SECOND), steps);
            result = new TruckRouteRestult(query.fromAndTo.from, query.fromAndTo.to, Collections.singletonList(path));
            code = LocalPois.SUCCESS;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (truckListener != null) {
                    truckListener.onTruckRouteSearched(result, code);
                }
            }
        });
    }
}
