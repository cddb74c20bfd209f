// Stand-in for AMap's 3D map SDK (com.amap.api.maps, served only with Android native renderer
// libraries): a marker on the map, shown as a small clickable view of the map view.
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

public final class Marker {
    private final MarkerOptions options;
    private final View view;

    public Marker(MarkerOptions options, View view) {
        this.options = options;
        this.view = view;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void remove() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
