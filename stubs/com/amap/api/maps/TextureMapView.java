// Stand-in for AMap's 3D map SDK (com.amap.api.maps, served only with Android native renderer
// libraries): a map view drawn into a texture, holding one AMap (see AMap for what it does without a renderer).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private AMap map;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Restores the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        getMap().restoreCamera(savedInstanceState);
    }

    /** Nothing to resume without a renderer. */
    public void onResume() {
    }

    /** Nothing to pause without a renderer. */
    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
            map = null;
        }
    }
}
