// Stand-in for AMap's 3D map SDK (com.amap.api.maps, served only with Android native renderer
// libraries): what a marker added to the map shows.
package com.amap.api.maps.model;

public final class MarkerOptions {
    /**
     * Position and anchor are only stored, with no getters, so this map never places markers by
     * them, unlike AMap.
     */
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean infoWindowEnable = true;
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }
}
