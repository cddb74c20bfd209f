/*
 * Draws a planned truck route on an AMap map and can move the camera so the whole route is
 * visible. The constructor only stores the map, path, endpoints and waypoints. addToMap reads them
 * to place markers and one polyline per TruckStep. zoomToSpan walks the same path again to build
 * camera bounds. setIsColorfulline must be called before addToMap to have any effect, because
 * colours are picked while the lines are added.
 */
package com.gartavio.map.component;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.TruckPath;
import com.amap.api.services.route.TruckStep;
import com.gartavio.map.R;
import com.gartavio.map.utils.MapMarkerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * class introduce: 货车路线图层
 * Puts the start ("起点") and end ("终点") markers, with their info windows enabled, a marker per
 * waypoint and one line per route step on the map. As a colourful line each step gets its own
 * colour, so the segments can be told apart; otherwise the whole route has one colour.
 */
public class TruckRouteColorfulOverLay {
    private static final int ROUTE_COLOR = Color.parseColor("#1E88E5");
    /**
     * Cycled by step index in addToMap. With four colours, the fifth step (index 4) takes 4 % 4 =
     * 0 and gets the first colour again.
     */
    private static final int[] SEGMENT_COLORS = {
            Color.parseColor("#1E88E5"), Color.parseColor("#43A047"),
            Color.parseColor("#FB8C00"), Color.parseColor("#8E24AA")};
    private static final float ROUTE_WIDTH = 17f;
    /**
     * Padding passed with the bounds to CameraUpdateFactory.newLatLngBounds in zoomToSpan, keeping
     * the route away from the view edges.
     */
    private static final int SPAN_PADDING = 100;

    private final AMap mAMap;
    private final TruckPath mTruckPath;
    private final LatLonPoint mStartPoint;
    private final LatLonPoint mEndPoint;
    private final List<LatLonPoint> mThroughPointList;
    private boolean isColorfulline = true;

    /**
     * Stores references only and draws nothing; the list is kept as given, not copied.
     */
    public TruckRouteColorfulOverLay(Context context, AMap amap, TruckPath truckPath,
                                     LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        mAMap = amap;
        mTruckPath = truckPath;
        mStartPoint = start;
        mEndPoint = end;
        mThroughPointList = throughPointList;
    }

    public void setIsColorfulline(boolean isColorfulline) {
        this.isColorfulline = isColorfulline;
    }

    /**
     * 添加起终点、途经点和路线到地图
     */
    public void addToMap() {
        // A null start or end just gets no marker, and a null waypoint list is skipped. Each
        // waypoint inside the list, and mTruckPath itself, must be non-null, or toLatLng or
        // getSteps throws.
        if (mStartPoint != null) {
            MapMarkerUtils.initMarker(mAMap, toLatLng(mStartPoint), "起点", null, R.mipmap.amap_start, mStartPoint);
        }
        if (mEndPoint != null) {
            MapMarkerUtils.initMarker(mAMap, toLatLng(mEndPoint), "终点", null, R.mipmap.amap_end, mEndPoint);
        }
        if (mThroughPointList != null) {
            for (LatLonPoint point : mThroughPointList) {
                // Waypoints use the overload without the trailing point argument that the start
                // and end markers pass.
                MapMarkerUtils.initMarker(mAMap, toLatLng(point), "途经点", null, R.mipmap.amap_through);
            }
        }
        List<TruckStep> steps = mTruckPath.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            // In colourful mode the colour index restarts every four steps. Otherwise every step
            // uses ROUTE_COLOR, so the separate lines read as one route.
            int color = isColorfulline ? SEGMENT_COLORS[i % SEGMENT_COLORS.length] : ROUTE_COLOR;
            // Each step becomes its own Polyline, and that is what lets neighbouring steps carry
            // different colours; n steps give n lines.
            mAMap.addPolyline(new PolylineOptions().addAll(toLatLngs(steps.get(i).getPolyline()))
                    .color(color).width(ROUTE_WIDTH));
        }
    }

    /**
     * 移动镜头到能看到整条路线的范围
     */
    public void zoomToSpan() {
        // The bounds cover the start, the end and every vertex of every step polyline. Waypoint
        // markers are not added.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasPoint = false;
        List<LatLonPoint> points = new ArrayList<>();
        points.add(mStartPoint);
        points.add(mEndPoint);
        for (TruckStep step : mTruckPath.getSteps()) {
            points.addAll(step.getPolyline());
        }
        for (LatLonPoint point : points) {
            // A null start or end is skipped. hasPoint records whether anything was included, so
            // with no points at all the camera is left where it is.
            if (point != null) {
                builder.include(toLatLng(point));
                hasPoint = true;
            }
        }
        if (hasPoint) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
        }
    }

    /**
     * Copies latitude and longitude from the search-service point type to the map's LatLng; the
     * point must be non-null.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Keeps the input order, one LatLng per point; an empty list gives an empty result.
     */
    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(toLatLng(point));
        }
        return latLngs;
    }
}
