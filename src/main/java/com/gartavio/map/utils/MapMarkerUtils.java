/*
 * Places AMap markers whose icon comes from a drawable resource or from a rendered View, and turns
 * marker clicks into callbacks that carry the marker's position in a list the caller keeps. The
 * data-carrying overloads wrap each added marker with an arbitrary caller object in MarkerAndData.
 * The matching click listener finds the clicked marker in the caller's MarkerAndData list and
 * hands that object back. Both initMarkerListener overloads install the map's marker click
 * listener through setOnMarkerClickListener, so the one called last is the one in effect.
 */
package com.gartavio.map.utils;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;

public class MapMarkerUtils {

    /**
     * 初始化并显示Marker
     */
    public static Marker initMarker(AMap aMap, LatLng latLng, String title, String snippet, int markerImgRes){
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(markerImgRes);
        // Adds the marker to the map at once and returns it. The info window is disabled here, as
        // in initViewMarker, while the data-carrying resource overload enables it.
        return aMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(snippet).icon(markerIcon).infoWindowEnable(false));
    }

    /**
     * Callback contract for plain markers: getMarkerList supplies the list whose order defines the
     * position passed to onClickMarkerListener.
     */
    public interface MarkerListener {
        void onClickMarkerListener(Marker marker,int position);
        List<Marker> getMarkerList();
    }
    /**
     * marker的点击事件
     */
    public static void initMarkerListener(AMap aMap, final MarkerListener markerListener) {
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerListener != null && markerListener.getMarkerList() != null) {
                    // indexOf compares with equals, so a marker that is not in the list gives
                    // position -1. Returning true marks the click as handled, while false leaves
                    // it to the map's default handling.
                    markerListener.onClickMarkerListener(marker, markerListener.getMarkerList().indexOf(marker));
                    return true;
                }
                return false;
            }
        });
    }

    public static <T> MarkerAndData<T> initViewMarker(AMap aMap, View view, LatLng latLng, String title, String snippet, T markerData){
        // The view is turned into a bitmap descriptor here, so the icon is taken from the view as
        // it is at this call.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
        return new MarkerAndData<T>(markerData,aMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(snippet).icon(markerIcon).infoWindowEnable(false)));
    }
    public static <T> MarkerAndData<T> initMarker(AMap aMap, LatLng latLng, String title, String snippet, int markerImgRes,T markerData){
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(markerImgRes);
        return new MarkerAndData<T>(markerData,aMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(snippet).icon(markerIcon).infoWindowEnable(true)));
    }

    /**
     * Mutable pair of a caller object and the marker it belongs to. The no-argument constructor
     * leaves both null until the setters are called.
     */
    public static class MarkerAndData<T>{
        private T markerData; //自定义的数据data
        private Marker marker; //高德Marker

        public MarkerAndData(){}

        public MarkerAndData(T markerData, Marker marker) {
            this.markerData = markerData;
            this.marker = marker;
        }

        public T getMarkerData() {
            return markerData;
        }

        public void setMarkerData(T markerData) {
            this.markerData = markerData;
        }

        public Marker getMarker() {
            return marker;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }
    }
    public interface MarkerListenerData<T> {
        void onClickMarkerListener(Marker marker,T markerData,int position);
        List<MarkerAndData<T>> getMarkerList();
    }
    /**
     * 带数据的Marker的点击事件
     */
    public static <T> void initMarkerListener(AMap aMap, final MarkerListenerData<T> markerListenerData) {
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerListenerData != null && markerListenerData.getMarkerList() != null) {
                    // Linear scan from index 0 in which the first entry whose marker equals the
                    // clicked one wins. getMarkerList is called again on each pass, so it should
                    // return the same list throughout.
                    for (int i = 0; i < markerListenerData.getMarkerList().size(); i++) {
                        if (marker.equals(markerListenerData.getMarkerList().get(i).getMarker())) {
                            markerListenerData.onClickMarkerListener(marker,markerListenerData.getMarkerList().get(i).getMarkerData(), i);
                            return true;
                        }
                    }
                }
                // Reached with no listener, no list, or no matching entry, for example a marker
                // placed by initMarker without data.
                return false;
            }
        });
    }
}
