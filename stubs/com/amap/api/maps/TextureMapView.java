// Stand-in for AMap's 3D map SDK (com.amap.api.maps, served only with Android native renderer
// libraries): a map view drawn into a texture; without a renderer it is the plain MapView.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
